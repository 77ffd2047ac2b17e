package app.ui.callback

import android.view.View
import com.base.subscribe.R
import dialog.PayAgreementDialog

class RenewalProtocolClickListener(val dialog: PayAgreementDialog, i: Int) : ProtocolClickSpan(i) {
    override fun onClick(v: View) {
        val this_ = dialog
        val url = this_.renewalUrl
        val title = this_.getStringRes(R.string.string_protocol_renewal)
        // The renewal URL and title are read from this dialog and passed with its context to
        // h_2.b.
        val context = this_.getContext()
        com.google.gson.internal.h_2.b(
            context,
            url,
            title
        )
        return Unit

    }
}
