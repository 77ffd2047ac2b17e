package app.ui.callback

import android.view.View
import com.base.subscribe.R
import common.ProtocolPage
import dialog.PayAgreementDialog

class RenewalProtocolClickListener(val dialog: PayAgreementDialog, color: Int) : ProtocolClickSpan(color) {
    override fun onClick(v: View) {
        val url = dialog.renewalUrl
        val title = dialog.getStringRes(R.string.string_protocol_renewal)
        // The renewal URL and title are read from this dialog and passed with its context to
        // ProtocolPage.open.
        val context = dialog.getContext()
        ProtocolPage.open(
            context,
            url,
            title
        )
    }
}
