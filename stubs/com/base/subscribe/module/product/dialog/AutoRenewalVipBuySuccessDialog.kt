// Stand-in for the subscribe SDK's "auto-renewing VIP bought" dialog.
package com.base.subscribe.module.product.dialog

import com.base.subscribe.R
import com.base.subscribe.base.SubBasePaySuccessDialog

class AutoRenewalVipBuySuccessDialog : SubBasePaySuccessDialog(R.string.str_auto_renewal_vip_buy_success) {
    companion object {
        fun newInstance() = AutoRenewalVipBuySuccessDialog()
    }
}
