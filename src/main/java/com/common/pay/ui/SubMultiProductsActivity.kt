/*
 * Hosts SubMultiProductsFragment in the content area and, on every creation, points the two
 * protocol-link hooks on Analytics at ProtocolPage pages. It also offers at most one loading
 * dialog at a time and reports which page opened it.
 */
package com.common.pay.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.LoadingDialog
import com.base.subscribe.R
import common.ProtocolPage
import config.Analytics

/** Hosts the subscription page and points its protocol links at their pages; "from" names the page that opened it (for the pay events). */
class SubMultiProductsActivity : AppCompatActivity() {
    private var loading: LoadingDialog? = null

    /**
     * Falls back to unknown when the activity was started without the from extra.
     */
    val productPagerFrom: String get() = intent.getStringExtra(EXTRA_FROM) ?: "unknown"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = applicationContext
        // The lambdas capture only the application context, so the hooks stored on Analytics do
        // not hold on to this activity.
        fun link(url: Int, title: Int): () -> Unit = { ProtocolPage.open(app, app.getString(url), app.getString(title)) }
        Analytics.vipServiceProtocolClick = link(R.string.url_vip_service, R.string.string_protocol_vip_service)
        Analytics.renewalProtocolClick = link(R.string.url_renewal_protocol, R.string.string_protocol_renewal)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SubMultiProductsFragment()).commit()
        }
    }

    fun showLoading() {
        // A second call while a dialog is showing does nothing, and no dialog opens once the
        // activity is finishing.
        if (loading == null && !isFinishing) loading = LoadingDialog(this).also { it.show() }
    }

    fun dismissLoading() {
        loading?.dismiss()
        loading = null
    }

    override fun onDestroy() {
        // Any open dialog is dismissed before destruction so it is not left attached to a window
        // that is going away.
        dismissLoading()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_FROM = "from"

        fun start(context: Context, from: String) {
            context.startActivity(Intent(context, SubMultiProductsActivity::class.java).putExtra(EXTRA_FROM, from))
        }
    }
}
