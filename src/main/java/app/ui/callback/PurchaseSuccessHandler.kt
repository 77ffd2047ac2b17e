/*
 * Receives the user info after a purchase in the single-product fragment. It hides the loading
 * state and logs the VIP flag. When the user is VIP, it shows a success toast and a success dialog
 * chosen by SKU type.
 */
package app.ui.callback

import android.widget.Toast
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.module.product.dialog.AutoRenewalVipBuySuccessDialog
import com.base.subscribe.module.product.dialog.ForeverVipBuySuccessDialog
import com.tools.pay.entity.Sku
import product.SingleProductFragment

class PurchaseSuccessHandler(val fragment: SingleProductFragment, val sku: Sku) : Function1<UserInfo?, Any?> {
    override fun invoke(user: UserInfo?): Any? {
        // Loading is hidden for every result. A null or non-VIP user gets no other feedback from
        // this handler.
        fragment.dismissLoading()
        LogUtil.debug(
            "SingleProductFragment",
            "vip状态:" + user?.isVip
        )
        if (user != null && user.isVip) {
            Toast.makeText(
                fragment.getActivity(),
                R.string.str_vip_pay_suc,
                Toast.LENGTH_SHORT
            ).show()
            // Forever-VIP SKUs get ForeverVipBuySuccessDialog with ForeverVipDialogCallback. Every
            // other SKU gets the auto-renewal dialog with ProductFragmentCallback kind 0.
            if (PaySdkManager.isForeverVipSku(sku)) {
                val dialog = ForeverVipBuySuccessDialog.newInstance()
                val parent = fragment.getParentFragmentManager()
                val cb = ForeverVipDialogCallback(fragment)
                dialog.showDialog(parent, cb)
            } else {
                val dialog = AutoRenewalVipBuySuccessDialog.newInstance()
                val parent = fragment.getParentFragmentManager()
                val cb = ProductFragmentCallback(fragment, 0)
                dialog.showDialog(parent, cb)
            }
        }
        return Unit

    }
}
