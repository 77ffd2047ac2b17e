/*
 * Robolectric tests for the subscription purchase page reached from the home VIP entry, and for
 * the VIP user page. Each test resets billing through resetPay, which routes pay events into
 * events, then opens the page via HomeActivity's intent and pays through pay. It checks the
 * product list, protocol links, events, toasts, the login handoff and the user header. Outcomes
 * depend on PaySdk.payAnswer and PaySdk.user being set before the page is built or the pay button
 * is pressed.
 */
package pay

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.text.Spanned
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.AccountBindDialog
import app.ui.callback.UserInfoUpdateHandler
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.module.product.SubFeatureFragment
import com.base.subscribe.module.renewal.RenewalManagerActivity
import com.callaren.phonelogin.PhoneLoginHelper
import com.common.pay.R
import com.common.pay.sub.SubRenewalManagerActivity
import com.common.pay.ui.PayVipUserInfoActivity
import com.common.pay.ui.RenewalLinkSpan
import com.common.pay.ui.SubMultiProductsActivity
import com.product.base.ui.WebViewActivity
import com.quarolia.zsjl.home.HomeActivity
import com.tools.pay.PaySdk
import com.tools.pay.entity.User
import dialog.SubSuccessDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SubscriptionPageTest {
    /**
     * Filled by the tracker that resetPay installs. Each test gets a fresh instance, so positions
     * such as events[1] count from that test's first event.
     */
    private val events = mutableListOf<Pair<String, Map<String, String>>>()

    private val appHook = config.Analytics.eventTracker

    @Before
    fun setUp() = resetPay(events)

    @After
    fun tearDown() {
        config.Analytics.eventTracker = appHook
        PaySdk.clearAll()
    }

    /** Home's VIP entry opens the page. */
    private fun page(): ActivityController<SubMultiProductsActivity> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.ivEntry.performClick()
        // The page is built from the intent the home click queued, so whatever extras home sets
        // reach it; idle lets its initial posted work run.
        return Robolectric.buildActivity(SubMultiProductsActivity::class.java, shadowOf(home).nextStartedActivity).setup().also { idle() }
    }

    private fun pay(act: SubMultiProductsActivity) {
        // The auto-renewal box is ticked before pressing pay, and idle runs the posted pay result
        // before the caller asserts.
        act.findViewById<CheckBox>(R.id.sub_renewal_check_box).isChecked = true
        act.findViewById<View>(R.id.sub_bt_pay).performClick()
        idle()
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, which the !!
     * turns into a failure.
     */
    private fun item(act: SubMultiProductsActivity, pos: Int, id: Int): TextView =
        act.findViewById<RecyclerView>(R.id.sub_recyclerView).findViewHolderForAdapterPosition(pos)!!.itemView.findViewById(id)

    @Test
    fun pageShowsLocalProductsLinksAndUnpaidAnswerRunsFailurePath() {
        PaySdk.user = User("u1")
        val act = page().get()
        assertEquals(3, act.findViewById<RecyclerView>(R.id.sub_recyclerView).adapter!!.itemCount)
        assertEquals("连续包年", item(act, 0, R.id.sub_custom_name).text.toString())
        assertEquals("¥98/年", item(act, 0, R.id.sub_product_price).text.toString())
        val month = item(act, 1, R.id.sub_custom_describe)
        assertEquals("原价¥30，现价¥18", month.text.toString())
        // Bitwise test of the strike-through flag on the struck-out original price.
        assertTrue(month.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals(5, act.findViewById<RecyclerView>(R.id.subPageRvVipFeature).adapter!!.itemCount)
        assertEquals("到期按98元/年自动续费，可随时取消", act.findViewById<TextView>(R.id.sub_renewal_price_under_product).text.toString())
        assertTrue(act.findViewById<RadioButton>(R.id.sub_payment_channel_wx).isChecked)
        val protocol = act.findViewById<TextView>(R.id.tv_protocol)
        (protocol.text as Spanned).getSpans(0, protocol.length(), RenewalLinkSpan::class.java).single().onClick(protocol)
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("自动续费服务协议", web.getStringExtra(WebViewActivity.EXTRA_TITLE))

        pay(act)
        // The unpaid answer is reported as a single fail event carrying pay_fail_-2, after the
        // click event carrying p_local_year.
        assertEquals(listOf("pay_click" to mapOf("from_home" to "p_local_year"), "fail" to mapOf("pay_fail" to "pay_fail_-2")), events)
        assertEquals(act.getString(R.string.str_pay_fail), lastToast())
        assertFalse(act.isFinishing)
    }

    @Test
    fun paidAnswerShowsSuccessOnceAndCodeMinusOneCountsAsPaid() {
        PaySdk.user = User("u1")
        PaySdk.payAnswer = 0
        val ctl = page()
        val act = ctl.get()
        pay(act)
        // Cycling the lifecycle after a paid answer must not add a second success dialog.
        ctl.pause().stop().restart().start().resume()
        idle()
        val page = act.supportFragmentManager.fragments.single()
        assertEquals(1, page.childFragmentManager.fragments.count { it is SubSuccessDialog })
        assertEquals("pay_success", events[1].first)

        // An answer of -1 is also treated as paid: the success toast shows, and a temporary VIP
        // label is stored with a time later than now.
        PaySdk.payAnswer = -1
        pay(act)
        assertEquals(act.getString(R.string.str_pay_success), lastToast())
        val label = session.UserSessionStore.prefs(act).getLong("KEY_TEMPORARY_VIP_LABEL", 0)
        assertTrue(label > System.currentTimeMillis())
        // Advancing the clock 300 ms runs the delayed finish.
        shadowOf(act.mainLooper).idleFor(Duration.ofMillis(300))
        assertTrue(act.isFinishing)
    }

    @Test
    fun recreatedPageViewAnimatesItsNewPayButton() {
        val act = page().get()
        val page = act.supportFragmentManager.fragments.single()
        // Detaching then attaching destroys and rebuilds the page's view, so the pay button is a
        // new instance.
        act.supportFragmentManager.beginTransaction().detach(page).commitNow()
        act.supportFragmentManager.beginTransaction().attach(page).commitNow()
        // Robolectric runs animators straight to their end, so the animated button is read from the page's animator.
        val set = page.javaClass.getDeclaredField("animatorSet").apply { isAccessible = true }.get(page) as AnimatorSet
        assertSame(page.requireView().findViewById<View>(R.id.sub_bt_pay), (set.childAnimations[0] as ObjectAnimator).target)
    }

    private fun loginFromPage(): SubMultiProductsActivity {
        val act = page().get()
        // With no user saved, paying opens AccountBindDialog. Its bind button hands over to phone
        // login, whose callback the tests then drive through PhoneLoginHelper.
        pay(act)
        (ShadowDialog.getLatestDialog() as AccountBindDialog).viewBind.toBind.performClick()
        return act
    }

    @Test
    fun loginFromPageContinuesPayingOrFinishesForVip() {
        val act = loginFromPage()
        // A login without VIP resumes payment, so login_ss sits between the click and the unpaid
        // failure.
        PhoneLoginHelper.loginSuccess("sms_login")
        idle()
        assertEquals(listOf("pay_click", "login_ss", "fail"), events.map { it.first })

        // Once the saved user is VIP, the same login ends with the already-VIP toast and closes
        // the page.
        config.Analytics.userStore.saveUser(User("u2", vip = true))
        PhoneLoginHelper.loginSuccess("sms_login")
        idle()
        assertEquals(act.getString(R.string.str_pay_already_vip), lastToast())
        assertTrue(act.isFinishing)
    }

    @Test
    fun loginFailureToastsByTypeAndCode() {
        val act = loginFromPage()
        val cb = PhoneLoginHelper.mPlCallback!!
        // Each key is split into type, code and reason: "sms/300/H3017" calls onLoginFailed("sms",
        // "300", "H3017", ""). The latest toast must then match the mapped string.
        mapOf(
            "one_key_login/-1/net_err" to R.string.o_k_l_f_s_t_s_l, "sms/-1/net_err" to R.string.l_p_f,
            "sms/300/H3017" to R.string.b_f, "sms/401/H4002" to R.string.v_c_e, "sms/500/x" to R.string.l_f,
        ).forEach { (k, res) ->
            val (type, code, reason) = k.split("/")
            cb.onLoginFailed(type, code, reason, "")
            assertEquals(act.getString(res), lastToast())
        }
    }

    private fun clickManage(user: User?): PayVipUserInfoActivity {
        // The user is set before the activity is built, so the page reads it on creation.
        PaySdk.user = user
        val act = Robolectric.buildActivity(PayVipUserInfoActivity::class.java).setup().get()
        act.findViewById<View>(R.id.pay_vip_manage).performClick()
        return act
    }

    @Test
    fun vipEntryOpensUserPageWhoseManageNeedsSubscription() {
        PaySdk.user = User("v", vip = true)
        PaySdk.onSubscribe = true
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.ivEntry.performClick()
        val intent = shadowOf(home).nextStartedActivity
        val act = Robolectric.buildActivity(PayVipUserInfoActivity::class.java, intent).setup().get()
        act.findViewById<View>(R.id.pay_vip_manage).performClick()
        // A VIP with an active subscription reaches the renewal manager.
        assertEquals(SubRenewalManagerActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)

        PaySdk.onSubscribe = false
        assertNull(shadowOf(clickManage(User("v", vip = true))).nextStartedActivity)
        // act only supplies the string; the toast came from the activity that clickManage built.
        assertEquals(act.getString(R.string.str_pay_no_sub_manager), lastToast())
        PaySdk.onSubscribe = true
        // A non-VIP user starts nothing, even with a subscription.
        assertNull(shadowOf(clickManage(User("n"))).nextStartedActivity)
    }

    @Test
    fun userHeaderShowsNameStatusAndManageEntry() {
        // 86,400,000 ms a day times 365 is 31,536,000,000 ms, one year after the epoch, which the
        // status text shows as a 1971 date.
        PaySdk.user = User("u", nickName = "Ann", vip = true, vipExpireTime = 86_400_000L * 365)
        val act = Robolectric.buildActivity(PayVipUserInfoActivity::class.java).setup().get()
        val header = act.supportFragmentManager.fragments.filterIsInstance<SubFeatureFragment>().single()
        val b = header.binding()
        assertEquals("Ann", b.tvName.text.toString())
        assertTrue(b.tvVipStatus.text.startsWith("会员到期时间：1971-"))
        b.tvVipManager.performClick()
        assertEquals(RenewalManagerActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)

        PaySdk.user = User("u", vip = true, vipExpireTime = -1L)
        // Calling the handler directly refreshes the header. Expire time -1 shows lifetime status,
        // and the manage entry is hidden.
        UserInfoUpdateHandler(header)(UserInfo(true, null, null, "u", -1L))
        assertEquals("未设置昵称", b.tvName.text.toString())
        assertEquals("永久会员", b.tvVipStatus.text.toString())
        assertEquals(View.GONE, b.tvVipManager.visibility)

        PaySdk.user = null
        // With no user, the name falls back to a guest label built from the first five characters
        // of the id, so "abcdefg" gives "abcde".
        UserInfoUpdateHandler(header)(UserInfo(false, null, null, "abcdefg", 0L))
        assertEquals("游客_abcde", b.tvName.text.toString())
        assertEquals("暂未开通会员", b.tvVipStatus.text.toString())
        assertEquals(View.GONE, b.ivVipBadge.visibility)
    }
}
