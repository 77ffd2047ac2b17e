package app.ui.callback

import android.view.View
import com.base.subscribe.R
import common.ProtocolPage
import policy.PrivacyAgreementDialog

class PrivacyPolicyClickListener(val owner: PrivacyAgreementDialog) : ProtocolClickSpan() {
    override fun onClick(widget: View) {
        val dialog = owner
        // The dialog's context is used both for the call and for the title string.
        val context = dialog.getContext()
        val url = dialog.privacyUrl
        val title = dialog.getContext().getString(R.string.str_privacy_policy)
        ProtocolPage.open(
            context,
            url,
            title
        )
        return Unit

    }
}
