package app.ui.callback

import android.view.View
import com.base.subscribe.R
import common.ProtocolPage
import dialog.PayAgreementDialog

class RenewalProtocolClickListener(val dialog: PayAgreementDialog, i: Int) : ProtocolClickSpan(i) {
    override fun onClick(v: View) {
        val this_ = dialog
        val url = this_.renewalUrl
        val title = this_.getStringRes(R.string.string_protocol_renewal)
        // The renewal URL and title are read from this dialog and passed with its context to
        // ProtocolPage.open.
        val context = this_.getContext()
        ProtocolPage.open(
            context,
            url,
            title
        )
        return Unit

    }
}
