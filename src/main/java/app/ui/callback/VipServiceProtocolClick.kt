package app.ui.callback

import android.view.View
import com.base.subscribe.R
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog
import common.ProtocolPage

class VipServiceProtocolClick(val dialog: VipExitDetainmentDialog, color: Int) : ProtocolClickSpan(color) {
    override fun onClick(widget: View) {
        val context = dialog.getContext()
        // When getContext returns null the click does nothing; otherwise the VIP service URL and
        // title go to ProtocolPage.open.
        if (context != null) {
            val str = context.getString(
                R.string.string_protocol_vip_service
            )
            ProtocolPage.open(
                context,
                dialog.vipServiceUrl,
                str
            )
        }
    }
}
