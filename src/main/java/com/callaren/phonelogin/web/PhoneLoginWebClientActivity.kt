/*
 * A plain page for a protocol document: a title TextView sits above a full-size WebView that loads
 * the url extra. launcher copies the caller's bundle into the start intent, so the keys url and
 * title must match what this page reads.
 */
package com.callaren.phonelogin.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** Shows a protocol page: extras "url" and "title". */
class PhoneLoginWebClientActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this).apply { text = intent.getStringExtra("title") }
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        val web = WebView(this).apply { webViewClient = WebViewClient() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(web, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        })
        // Without a url extra the WebView stays blank and only the title is shown.
        intent.getStringExtra("url")?.let { web.loadUrl(it) }
    }

    companion object {
        fun launcher(activity: Activity, bundle: Bundle) {
            activity.startActivity(Intent(activity, PhoneLoginWebClientActivity::class.java).putExtras(bundle))
        }
    }
}
