/*
 * Handles taps on the VIP info entry. A VIP user with an active subscription opens the
 * subscription renewal manager page, and a VIP user without one sees a short toast. For a non-VIP
 * user, only a product string is picked by the analytics flag. The subscription flag is read from
 * a shared reference at tap time, so it reflects whatever filled it before the tap.
 */
package app.pay.vip

import analytics.Analytics
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.common.pay.R
import com.common.pay.sub.SubRenewalManagerActivity
import com.common.pay.ui.PayVipUserInfoActivity
import com.tools.pay.entity.User
import kotlin.jvm.internal.Ref

class VipInfoClickListener(
    private val user: User,
    private val isOnSubscribeRef: Ref.BooleanRef,
    val activity: PayVipUserInfoActivity
): View.OnClickListener {
    override fun onClick(view: View?) {
        if (user.isVip()) {
            if (isOnSubscribeRef.element) {
                // 打开管理订阅页
                val context = view!!.context
                ContextCompat.startActivity(context, Intent(context, SubRenewalManagerActivity::class.java), null)
            } else {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.str_pay_no_sub_manager),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            val pid = if (Analytics.isVipEnabled()) activity.getString(R.string.str_pay_vip_vip) else activity.getString(
                R.string.pay_str_not_vip
            )
        }
    }
}
