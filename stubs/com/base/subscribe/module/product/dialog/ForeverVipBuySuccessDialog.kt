// Stand-in for the subscribe SDK's "lifetime VIP bought" dialog.
package com.base.subscribe.module.product.dialog

import com.base.subscribe.R
import com.base.subscribe.base.SubBasePaySuccessDialog

class ForeverVipBuySuccessDialog : SubBasePaySuccessDialog(R.string.str_forever_vip_buy_success) {
    companion object {
        fun newInstance() = ForeverVipBuySuccessDialog()
    }
}
