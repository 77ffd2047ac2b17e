package pay

import android.content.Intent
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.callback.UserInfoUpdateHandler
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.module.product.SubFeatureFragment
import com.base.subscribe.module.renewal.RenewalManagerActivity
import com.callaren.phonelogin.PhoneLoginHelper
import com.common.pay.R
import com.common.pay.sub.SubRenewalManagerActivity
import com.common.pay.ui.PayVipUserInfoActivity
import com.common.pay.ui.SubMultiProductsActivity
import com.tools.pay.PaySdk
import com.tools.pay.entity.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionPageTest {
    private val events = mutableListOf<Pair<String, Map<String, String>>>()

    @Before
    fun setUp() = resetPay(events)

    private fun openPage(): SubMultiProductsActivity {
        val act = Robolectric.buildActivity(SubMultiProductsActivity::class.java, Intent().putExtra("from", "home")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return act
    }

    private fun item(act: SubMultiProductsActivity, pos: Int, id: Int): TextView =
        act.findViewById<RecyclerView>(R.id.sub_recyclerView).findViewHolderForAdapterPosition(pos)!!.itemView.findViewById(id)

    @Test
    fun pageShowsLocalProductsAndUnpaidAnswerRunsFailurePath() {
        PaySdk.user = User("u1")
        val act = openPage()
        assertEquals(3, act.findViewById<RecyclerView>(R.id.sub_recyclerView).adapter!!.itemCount)
        assertEquals("连续包年", item(act, 0, R.id.sub_custom_name).text.toString())
        assertEquals("¥98/年", item(act, 0, R.id.sub_product_price).text.toString())
        val month = item(act, 1, R.id.sub_custom_describe)
        assertEquals("原价¥30，现价¥18", month.text.toString())
        assertTrue(month.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals("到期按98元/年自动续费，可随时取消", act.findViewById<TextView>(R.id.sub_renewal_price_under_product).text.toString())
        assertTrue(act.findViewById<RadioButton>(R.id.sub_payment_channel_wx).isChecked)
        assertTrue(act.findViewById<TextView>(R.id.tv_protocol).text.contains("《自动续费服务协议》"))

        act.findViewById<CheckBox>(R.id.sub_renewal_check_box).isChecked = true
        act.findViewById<View>(R.id.sub_bt_pay).performClick()
        assertEquals(listOf("pay_click", "fail"), events.map { it.first })
        assertEquals("p_local_year", events[0].second["from_home"])
        assertEquals("pay_fail_-2", events[1].second["pay_fail"])
        assertFalse(act.isFinishing)
    }

    @Test
    fun loginFromPageContinuesPayingOrFinishesForVip() {
        val act = openPage()
        act.findViewById<CheckBox>(R.id.sub_renewal_check_box).isChecked = true
        act.findViewById<View>(R.id.sub_bt_pay).performClick()
        assertEquals(listOf("pay_click"), events.map { it.first })

        PhoneLoginHelper.mPlCallback!!.onLoginSuccess("sms_login")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("pay_click", "login_ss", "fail"), events.map { it.first })

        config.Analytics.userStore.saveUser(User("u2", vip = true))
        PhoneLoginHelper.mPlCallback!!.onLoginSuccess("sms_login")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("您已是会员，无需重复购买", lastToast())
        assertTrue(act.isFinishing)
    }

    private fun clickManage(user: User?): PayVipUserInfoActivity {
        PaySdk.user = user
        val act = Robolectric.buildActivity(PayVipUserInfoActivity::class.java).setup().get()
        act.findViewById<View>(R.id.pay_vip_manage).performClick()
        return act
    }

    @Test
    fun vipInfoOpensRenewalManagerOnlyForSubscribedVip() {
        PaySdk.onSubscribe = true
        val started = shadowOf(clickManage(User("v", vip = true))).nextStartedActivity
        assertEquals(SubRenewalManagerActivity::class.java.name, started.component!!.className)

        PaySdk.onSubscribe = false
        assertNull(shadowOf(clickManage(User("v", vip = true))).nextStartedActivity)
        assertEquals("当前没有可管理的订阅", lastToast())

        PaySdk.onSubscribe = true
        val act = clickManage(User("n"))
        assertNull(shadowOf(act).nextStartedActivity)
    }

    @Test
    fun userHeaderShowsNameStatusAndManageEntry() {
        PaySdk.user = User("u", nickName = "Ann", vip = true, vipExpireTime = 86_400_000L * 365)
        val act = Robolectric.buildActivity(PayVipUserInfoActivity::class.java).setup().get()
        val header = act.supportFragmentManager.fragments.filterIsInstance<SubFeatureFragment>().single()
        val b = header.binding()
        assertEquals("Ann", b.tvName.text.toString())
        assertTrue(b.tvVipStatus.text.startsWith("会员到期时间：1971-"))
        assertEquals(View.VISIBLE, b.tvVipManager.visibility)
        b.tvVipManager.performClick()
        assertEquals(RenewalManagerActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)

        PaySdk.user = User("u", vip = true, vipExpireTime = -1L)
        UserInfoUpdateHandler(header)(UserInfo(true, null, null, "u", -1L))
        assertEquals("未设置昵称", b.tvName.text.toString())
        assertEquals("永久会员", b.tvVipStatus.text.toString())
        assertEquals(View.GONE, b.tvVipManager.visibility)

        PaySdk.user = null
        UserInfoUpdateHandler(header)(UserInfo(false, null, null, "abcdefg", 0L))
        assertEquals("游客_abcde", b.tvName.text.toString())
        assertEquals("暂未开通会员", b.tvVipStatus.text.toString())
        assertEquals(View.GONE, b.ivVipBadge.visibility)
    }
}
