/*
 * A span in the account-bind prompt that opens the VIP instructions page in the in-app web view,
 * using the dialog's context and a title string resource.
 */
package app.ui.callback

import android.text.style.ClickableSpan
import android.view.View
import app.ui.AccountBindDialog
import com.base.subscribe.R
import com.product.base.ui.WebViewActivity

/** The "VIP instructions" link in the account-bind prompt. */
class BindClickableSpan(private val dialog: AccountBindDialog) : ClickableSpan() {
    override fun onClick(widget: View) {
        WebViewActivity.start(
            dialog.ctx,
            R.string.string_vip_instruction,
            "https://static.vendor.example/app/vip_instruction.html"
        )
    }
}
