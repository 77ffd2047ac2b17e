package app.ui.callback

import android.view.View
import com.base.subscribe.R
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog
import common.ProtocolPage

class VipServiceProtocolClick(val dialog: VipExitDetainmentDialog, i: Int) : ProtocolClickSpan(i) {
    override fun onClick(widget: View) {
        val this_ = dialog
        val context = this_.getContext()
        // When getContext returns null the click does nothing; otherwise the VIP service URL and
        // title go to ProtocolPage.open.
        if (context != null) {
            val str = context.getString(
                R.string.string_protocol_vip_service
            )
            ProtocolPage.open(
                context,
                this_.vipServiceUrl,
                str
            )
        }
        return Unit

    }
}
