/*
 * Shows one help message, chosen by the pay channel, in the shared tip layout, and its only button
 * closes it. Channel 1 picks pay_help_alipay; every other value, not only 0, picks
 * pay_help_wechat.
 */
package dialog

import android.content.Context
import android.widget.TextView
import app.ui.callback.BaseDialog
import com.quarolia.zsjl.R

/** Explains how paying works with the chosen channel (0 WeChat, 1 Alipay). */
class PayHelpDialog(context: Context, payChannel: Int) : BaseDialog(context, R.style.CoreDialog) {
    init {
        setContentView(R.layout.dialog_tip)
        findViewById<TextView>(R.id.tip_message).setText(
            if (payChannel == 1) R.string.pay_help_alipay else R.string.pay_help_wechat
        )
        findViewById<TextView>(R.id.tip_ok).setOnClickListener { dismiss() }
    }
}
