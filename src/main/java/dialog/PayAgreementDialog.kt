/*
 * Shows the pay agreement text with the renewal agreement's name turned into a tappable link, plus
 * two buttons. Each button reports the choice to listener and then closes the dialog. onAgree runs
 * only after agree, and only once dismiss has been called.
 */
package dialog

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.ui.callback.BaseDialog
import app.ui.callback.RenewalProtocolClickListener
import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity

/**
 * Asks to accept the renewal agreement before paying for product. Agree tells listener true,
 * closes and runs onAgree; disagree tells listener false and closes.
 */
class PayAgreementDialog(
    context: Context,
    val product: ProductEntity,
    private val onAgree: () -> Any?,
) : BaseDialog(context, com.quarolia.zsjl.R.style.CoreDialog) {
    var listener: ((Boolean) -> Unit)? = null
    /**
     * Fetched from the string resource anew on every read, so it is never cached.
     */
    val renewalUrl: String? get() = context.getString(R.string.url_renewal_protocol)

    init {
        setContentView(com.quarolia.zsjl.R.layout.dialog_pay_agreement)
        val renewal = getStringRes(R.string.string_protocol_renewal)
        // The renewal name is placed into the content template and then found again with indexOf,
        // so the span covers exactly its characters. For example, a 6-character name found at
        // index 10 gives a span from 10 to 16. The template must contain the name for start to be
        // valid.
        val text = context.getString(com.quarolia.zsjl.R.string.pay_agreement_content, renewal)
        val start = text.indexOf(renewal)
        findViewById<TextView>(com.quarolia.zsjl.R.id.pay_agreement_content).apply {
            this.text = SpannableString(text).apply {
                setSpan(
                    RenewalProtocolClickListener(this@PayAgreementDialog, ContextCompat.getColor(context, R.color.color_2E76FD)),
                    start, start + renewal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // LinkMovementMethod is what passes taps on the clickable span to it; without it the
            // link text does not respond.
            movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<TextView>(com.quarolia.zsjl.R.id.pay_agreement_agree).setOnClickListener {
            listener?.invoke(true)
            dismiss()
            // The listener hears the choice first, and onAgree runs after dismiss, so the dialog
            // is already closing when the follow-up action starts.
            onAgree()
        }
        findViewById<TextView>(com.quarolia.zsjl.R.id.pay_agreement_disagree).setOnClickListener {
            listener?.invoke(false)
            dismiss()
        }
    }

    fun getStringRes(@StringRes res: Int): String = context.getString(res)
}
