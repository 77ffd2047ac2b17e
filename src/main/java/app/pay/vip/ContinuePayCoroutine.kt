/*
 * Decides what happens after login: a VIP user or a call made from login gets an already-VIP toast
 * and the activity closes, otherwise the fragment resumes payment.
 */
package app.pay.vip

import android.app.Activity
import com.base.subscribe.bean.UserInfo
import com.common.pay.R
import com.common.pay.ui.SubMultiProductsFragment

class ContinuePayCoroutine(
    private val info: UserInfo?,
    private val isFromLogin: Boolean,
    private val fragment: SubMultiProductsFragment,
    private val activity: Activity
) {
    fun run() {
        if ((info != null && info.isVip) || isFromLogin) {
            fragment.showToast(R.string.str_pay_already_vip)
            activity.finish()
        } else {
            fragment.continuePayAfterLogin() // 继续支付流程
        }
    }
}
