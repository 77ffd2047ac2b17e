/*
 * A clickable text span that opens the privacy policy URL held by PrivacyAgreementDialog in
 * ProtocolPage. The page is titled with the privacy-policy string from the dialog's context.
 */
package app.ui.callback

import android.view.View
import com.base.subscribe.R
import common.ProtocolPage
import policy.PrivacyAgreementDialog

class PrivacyPolicyClickListener(val owner: PrivacyAgreementDialog) : ProtocolClickSpan() {
    override fun onClick(widget: View) {
        val context = owner.getContext()
        val url = owner.privacyUrl
        val title = owner.getContext().getString(R.string.str_privacy_policy)
        ProtocolPage.open(
            context,
            url,
            title
        )
    }
}
