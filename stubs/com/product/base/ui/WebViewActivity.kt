// Stand-in for the maker's base UI library web page: a toolbar with the title over a WebView showing the URL.
package com.product.base.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

class WebViewActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"

        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun start(context: Context, @StringRes titleRes: Int, url: String) = start(context, url, context.getString(titleRes))

        fun startWithTitleRes(context: Context, @StringRes titleRes: Int, url: String) = start(context, titleRes, url)
    }

    lateinit var toolBar: AppToolBar
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolBar = AppToolBar(this).apply {
            setup()
            setTitle(intent.getStringExtra(EXTRA_TITLE) ?: "")
        }
        webView = WebView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 144))
            addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }
}
