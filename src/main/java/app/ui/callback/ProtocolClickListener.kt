/*
 * A clickable text span that opens a protocol page and passes color on to ProtocolClickSpan. The
 * kind chooses whether the page comes from the multi-product fragment or from the VIP
 * exit-retention dialog.
 */
package app.ui.callback

import android.view.View
import androidx.fragment.app.Fragment
import com.base.subscribe.R
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog
import common.ProtocolPage
import product.MultiProductFragment

class ProtocolClickListener(val owner: Fragment, color: Int, val kind: Int) : ProtocolClickSpan(color) {
    override fun onClick(v: View) {
        when (kind) {
            // Kind 0 opens the VIP service agreement, using the fragment's vipServiceUrl and the
            // VIP-service title.
            0 -> {
                val fragment = owner as MultiProductFragment
                val context = fragment.getContext()
                // A detached fragment has no context, so the click does nothing.
                if (context != null) {
                    val str = context.getString(
                        R.string.string_protocol_vip_service
                    )
                    ProtocolPage.open(
                        context,
                        fragment.vipServiceUrl,
                        str
                    )
                }
            }
            else -> {
                // Every other kind casts owner to VipExitDetainmentDialog and opens its renewal
                // agreement. A null context again makes the click do nothing.
                val dialog = owner as VipExitDetainmentDialog
                val context = dialog.getContext()
                if (context != null) {
                    val str = context.getString(
                        R.string.string_protocol_renewal
                    )
                    ProtocolPage.open(
                        context,
                        dialog.renewalUrl,
                        str
                    )
                }
            }
        }
    }
}
