/*
 * Robolectric tests for the purchase screens and dialogs: the multi-product page, the exit
 * retention dialog, the single-product page, the protocol links, and the loading, retry, action
 * and network-error widgets. Each test fills PaySdk's sku groups before hosting a screen and lets
 * background loads post back through idleUntil. It then clicks views and checks dialogs, toasts
 * and started intents. setUp clears billing state and discards the pay events; tearDown restores
 * the app's event tracker.
 */
package pay

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.NetErrorDialog
import app.ui.callback.ClickDispatcher
import app.ui.callback.PrivacyPolicyClickListener
import app.ui.callback.ProtocolClickListener
import app.ui.callback.PurchaseSuccessHandler
import app.ui.callback.RenewalProtocolClickListener
import app.ui.callback.ViewClickOrVerifyHandler
import app.ui.callback.VipServiceProtocolClick
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.module.product.dialog.AutoRenewalVipBuySuccessDialog
import com.base.subscribe.module.product.dialog.ForeverVipBuySuccessDialog
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog
import com.common.pay.R
import com.product.base.ui.WebViewActivity
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku
import com.tools.pay.entity.User
import dialog.PayAgreementDialog
import page.LoadingFragment
import page.RetryFragment
import policy.PrivacyAgreementDialog
import product.MultiProductFragment
import product.SingleProductFragment
import widget.ActionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PayDialogsTest {
    /**
     * One subscription product and one of business type 4, priced in hundredths: showPrice 1800
     * appears as ¥18 in the retention offer.
     */
    private val skus = listOf(Sku("m", skuType = 2, customBusinessType = 2, showPrice = 1800), Sku("f", customBusinessType = 4, showPrice = 19800))

    /**
     * Captured before setUp replaces the tracker, so tearDown can restore it.
     */
    private val appHook = config.Analytics.eventTracker

    @Before
    fun setUp() = resetPay(mutableListOf())

    @After
    fun tearDown() {
        config.Analytics.eventTracker = appHook
        PaySdk.clearAll()
    }

    @Test
    fun productPageLoadsListSwapsBannerTextAndAsksAgreementBeforePaying() {
        PaySdk.skuGroups["multi"] = skus
        val page = MultiProductFragment()
        host(page)
        // Products load in the background, so the looper is pumped until both entries reach the
        // adapter.
        idleUntil { page.productAdapter.itemCount == 2 }
        assertTrue(page.binding().rvProduct.layoutManager is androidx.recyclerview.widget.GridLayoutManager)
        page.binding().vpBanner.currentItem = 1
        idle()
        assertEquals("高清导出", page.binding().tvBannerTitle.text.toString())

        // Paying with the agreement unticked opens the agreement dialog. Agreeing ticks the box
        // and carries on to payment, which the UNPAID answer turns into the failure toast.
        page.binding().btnPay.performClick()
        val agreement = ShadowDialog.getLatestDialog() as PayAgreementDialog
        agreement.findViewById<View>(com.quarolia.zsjl.R.id.pay_agreement_agree).performClick()
        assertTrue(page.binding().cbAgreement.isChecked)
        assertEquals("支付未完成", lastToast())
    }

    @Test
    fun productPageFetchErrorOffersRetryAndCloseOffersDealOnce() {
        val page = MultiProductFragment()
        val act = host(page)
        // No sku group is set, so the fetch fails and the page shows NetErrorDialog once it is
        // attached.
        idleUntil { page.activity != null && ShadowDialog.getLatestDialog() is NetErrorDialog }
        page.binding().ivClose.performClick()
        assertFalse(page.showDetainOnExit)
        idleUntil { act.isFinishing }
    }

    @Test
    fun retainDialogLoadsOfferAsksAgreementOnceAndResumesPayAfterLogin() {
        PaySdk.skuGroups["retain"] = skus
        val dialog = VipExitDetainmentDialog()
        val act = host(Fragment())
        dialog.show(act.supportFragmentManager, "d")
        idle()
        assertEquals("限时特惠 ¥18/月", dialog.binding().tvOffer.text.toString())

        // Two clicks before agreeing must reuse one agreement dialog rather than stack a second.
        dialog.binding().btnPay.performClick()
        val first = dialog.agreementDialog
        dialog.binding().btnPay.performClick()
        assertSame(first, dialog.agreementDialog)

        dialog.binding().cbAgreement.isChecked = true
        dialog.binding().btnPay.performClick()
        // With no saved user, the pay click starts the login sheet for a result instead of paying.
        val login = shadowOf(act).nextStartedActivityForResult
        assertEquals("com.callaren.phonelogin.page.PlNoteLoginActivity", login.intent.component!!.className)
        var signedIn = false
        // The callback has to be set before the result arrives. The OK result then signs in and
        // resumes payment, which fails again under UNPAID.
        dialog.subDialogCallback = com.base.subscribe.dialog.BaseSubDialog.SubDialogCallback { signedIn = true }
        shadowOf(act).receiveResult(login.intent, Activity.RESULT_OK, Intent())
        assertTrue(signedIn)
        assertEquals("支付未完成", lastToast())
    }

    @Test
    fun singleProductCelebratesOnlyVipResultWithDialogOfItsKind() {
        PaySdk.skuGroups["single"] = listOf(skus[1])
        // Answer 0 completes payment, but without a VIP user the page shows no success dialog.
        PaySdk.payAnswer = 0
        val page = SingleProductFragment.newInstance("single")
        val act = host(page)
        val dialogs = { act.supportFragmentManager.fragments }
        page.requireView().findViewById<View>(R.id.pay_single_buy).performClick()
        assertTrue(dialogs().none { it is ForeverVipBuySuccessDialog })

        // vipExpireTime -1 marks a lifetime member, which gets the forever-VIP dialog. Calling
        // PurchaseSuccessHandler directly with the subscription sku picks the auto-renewal dialog
        // instead.
        PaySdk.user = User("v", vip = true, vipExpireTime = -1L)
        page.requireView().findViewById<View>(R.id.pay_single_buy).performClick()
        idle()
        assertEquals("会员开通成功", lastToast())
        assertTrue(dialogs().any { it is ForeverVipBuySuccessDialog })
        PurchaseSuccessHandler(page, skus[0])(UserInfo(true, null, null, "v", 1L))
        idle()
        assertTrue(dialogs().any { it is AutoRenewalVipBuySuccessDialog })
    }

    @Test
    fun protocolLinksOpenTheirPagesWithTitles() {
        PaySdk.skuGroups["retain"] = skus
        val page = MultiProductFragment()
        val act = host(page)
        val retain = VipExitDetainmentDialog().also { it.show(act.supportFragmentManager, "d") }
        idle()
        // Each link is clicked on its own, and nextStartedActivity pops the matching web intent,
        // so titles are checked in map order. The retention dialog is shown on the same activity,
        // so its links also start through act.
        mapOf(
            ProtocolClickListener(page, 0, 0) to "会员服务协议", ProtocolClickListener(retain, 0, 1) to "自动续费服务协议",
            VipServiceProtocolClick(retain, 0) to "会员服务协议", PrivacyPolicyClickListener(PrivacyAgreementDialog(act) {}) to "隐私政策",
            RenewalProtocolClickListener(PayAgreementDialog(act, ProductEntity(skus[0])) {}, 0) to "自动续费服务协议",
        ).forEach { (link, title) ->
            link.onClick(page.requireView())
            assertEquals(title, shadowOf(act).nextStartedActivity.getStringExtra(WebViewActivity.EXTRA_TITLE))
        }
    }

    class Pages : RetryFragment() {
        /**
         * The first load reports failure and the second success; a third load would find the list
         * empty.
         */
        var answers = mutableListOf(false, true)
        override suspend fun loadData() = answers.removeAt(0)
    }

    class Loading : LoadingFragment() {
        var loaded = false
        override suspend fun loadData() { loaded = true }
    }

    @Test
    fun loadingRetryActionAndNetErrorDialogs() {
        val loading = Loading()
        host(loading)
        assertTrue(loading.loaded)
        assertEquals(View.GONE, loading.requireView().visibility)

        val retry = Pages()
        host(retry)
        assertEquals(View.VISIBLE, retry.requireView().visibility)
        retry.requireView().performClick()
        idle()
        assertEquals(View.GONE, retry.requireView().visibility)

        val act = host(Fragment())
        // Dispatched clicks run onAction: returning true keeps the dialog open, and false closes
        // it.
        val action = ActionDialog(act, "m", "go").apply { onAction = { true } }
        action.show()
        ClickDispatcher(3, action).onClick(View(act))
        assertTrue(action.isShowing)
        action.onAction = { false }
        ClickDispatcher(3, action).onClick(View(act))
        assertFalse(action.isShowing)

        var retried = 0
        val net = NetErrorDialog(act) { retried++ }
        net.show()
        // Invoking the handler with a null view runs the retry callback once and dismisses the
        // dialog.
        ViewClickOrVerifyHandler(0, net)(null)
        assertEquals(1, retried)
        assertFalse(net.isShowing)
    }
}
