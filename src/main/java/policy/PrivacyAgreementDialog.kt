/*
 * Builds a dialog in code whose text makes the privacy policy title a tappable span, followed by
 * agree and disagree buttons. Agreeing dismisses the dialog and then calls onAgree; disagreeing
 * only dismisses it.
 */
package policy

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.callback.BaseDialog
import app.ui.callback.PrivacyPolicyClickListener
import com.base.subscribe.R

/** Asks to accept the privacy policy (linked) before going on; agreeing runs onAgree, refusing just closes. */
class PrivacyAgreementDialog(context: Context, private val onAgree: () -> Unit) : BaseDialog(context, 0) {
    val privacyUrl: String? get() = context.getString(R.string.url_privacy_policy)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so the user has to pick one of
        // the buttons.
        setCancelable(false)
        val title = context.getString(R.string.str_privacy_policy)
        val text = context.getString(R.string.str_privacy_agreement, title)
        // The span covers exactly the title's characters inside the formatted sentence; for
        // example, a title of length 6 found at index 12 spans 12 to 18.
        val start = text.indexOf(title)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                this.text = SpannableString(text).apply {
                    setSpan(PrivacyPolicyClickListener(this@PrivacyAgreementDialog), start, start + title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Without LinkMovementMethod, taps would not reach the clickable span.
                movementMethod = LinkMovementMethod.getInstance()
            })
            // The dialog is dismissed before onAgree runs, so it is already closed by the time the
            // callback acts.
            addView(Button(context).apply { setText(R.string.str_privacy_agree); setOnClickListener { dismiss(); onAgree() } })
            addView(Button(context).apply { setText(R.string.str_privacy_disagree); setOnClickListener { dismiss() } })
        })
    }
}
