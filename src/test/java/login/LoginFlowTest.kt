/*
 * Runs the phone login flows end to end on Robolectric, using the server, events, calls and helper
 * members inherited from LoginTestBase. It covers the entry points from the team page, settings
 * and subscription, the login sheet and its pages, one-key token handling, the Hw login page, link
 * spans and the team pay path. Pages are reached by clicking the real entry views. Results are
 * read from events, calls, server.received, toasts and started intents. LinePathMeasure replaces
 * PathMeasure with a straight-line model, so TrimPath results can be checked from path bounds
 * alone.
 */
package login

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.phonelogin.PhoneLoginTokenListener
import app.phonelogin.TrimPath
import com.base.subscribe.UserManager
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.login.HwLoginFrag
import com.callaren.phonelogin.page.PlNoteLoginActivity
import com.callaren.phonelogin.page.fragment.PlNoSmsFrag
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import com.common.pay.ui.SubMultiProductsActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.quarolia.zsjl.R as Z
import com.quarolia.zsjl.network.entity.TeamInfo
import com.quarolia.zsjl.team.TeamIntroActivity
import com.quarolia.zsjl.team.TeamLoginCallback
import com.quarolia.zsjl.team.mine.MyTeamActivity
import com.quarolia.zsjl.team.pay.TeamPayActivity
import com.tools.pay.PaySdk
import onekey.OneKeyLoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPathMeasure
import team.TeamCodeDialog
import user.TeamUserStore

/** PathMeasure segments of a horizontal line, so trims can be checked without native graphics. */
@Implements(PathMeasure::class)
class LinePathMeasure : ShadowPathMeasure() {
    /**
     * Bounds of the measured path, filled once at construction; the model assumes a horizontal
     * line, so only left is used.
     */
    private val line = RectF()

    @Implementation
    override fun __constructor__(path: Path, forceClosed: Boolean) {
        // The parent shadow is constructed first so it still measures the length; only then are
        // the bounds saved for getSegment.
        super.__constructor__(path, forceClosed)
        path.computeBounds(line, true)
    }

    @Implementation
    protected fun getSegment(start: Float, end: Float, dst: Path, moveTo: Boolean): Boolean {
        // Segments are laid along y 0 from left plus start to left plus end, so a Path's bounds
        // show which part was kept; it always reports success.
        dst.moveTo(line.left + start, 0f); dst.lineTo(line.left + end, 0f)
        return true
    }
}

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest : LoginTestBase() {
    private fun team() = Robolectric.buildActivity(TeamIntroActivity::class.java).setup().get()

    private fun text(v: View, id: Int, s: String) = v.findViewById<EditText>(id).setText(s)

    private fun click(v: View, id: Int) = v.findViewById<View>(id).performClick()

    /**
     * The span is chosen by its position in the array getSpans returns, and onClick is called
     * directly, as touch handling would call it.
     */
    private fun clickSpan(tv: TextView, i: Int) = (tv.text as Spanned).getSpans(0, tv.length(), ClickableSpan::class.java)[i].onClick(tv)

    private fun hwPage(): View {
        val settings = settingsPage()
        // commitNow adds the Hw page over the settings page synchronously, so its view exists when
        // this returns.
        settings.parentFragmentManager.beginTransaction().add(android.R.id.content, HwLoginFrag.newInstance(settings)).commitNow()
        return settings.parentFragmentManager.fragments.filterIsInstance<HwLoginFrag>().single().requireView()
    }

    // Job 1: team callback taken; one-key unavailable, so the code page opens (team's onDirectOpen); helper closes it.
    @Test
    fun teamLoginFallsBackToCodePageAndHelperClosesIt() {
        team().binding.btnPay.performClick()
        // The pay button must register the team's callback with PhoneLoginHelper before the sheet
        // opens.
        assertTrue(PhoneLoginHelper.mPlCallback is TeamLoginCallback)
        val sheet = openSheet()
        assertTrue(events.contains("login_page_show code_login_show"))
        // Closing through the helper rather than the page must still finish the sheet once the
        // close has run.
        PhoneLoginHelper.closeLoginPage()
        idle(300)
        assertTrue(sheet.isFinishing)
    }

    // Job 2: the SDK's token, from the settings page, is exchanged with the login server.
    @Test
    fun settingsOneKeyLoginExchangesTokenWithServer() {
        PhoneNumberAuthHelper.token = "tk"
        // The token the SDK hands back maps to a phone on the server, so the exchange succeeds
        // without the sheet.
        server.tokens["tk"] = "13900000000"
        settingsPage().panelBinding!!.root.performClick()
        waitFor { events.any { it.startsWith("login_ss") } }
        // The event list must hold exactly two entries: the page show and the success with setting
        // as its source.
        assertEquals(listOf("login_page_show one_key_show", "login_ss one_key_login setting"), events)
        assertEquals("tk", server.received.single { it.first == "onekey" }.second.getString("accessToken"))
        // No other page is started when the exchange succeeds.
        assertNull(started())
    }

    // Job 3: the sheet's graph, argument, dim background and slide in/out.
    @Test
    fun sheetOpensCodePageSlidesInAndOut() {
        settingsPage().panelBinding!!.root.performClick()
        val sheet = openSheet()
        val frag = page<PlVerifyInputFrag>(sheet)
        // The graph's argument default is read back to prove that the page state travels inside
        // the bundle under STATE_EXTRA.
        val extra = NavHostFragment.findNavController(frag).graph.arguments[PlNoteLoginActivity.TYPE_EXTRA]!!.defaultValue as Bundle
        assertTrue(extra.containsKey(PlNoteLoginActivity.STATE_EXTRA))
        // The normal layout's background holds this dim color; the no-SMS layout in
        // noSmsLinksBackAndCloseOverOneKeyPage stays transparent instead.
        assertEquals(0xB3000000.toInt(), (sheet.normalBinding.background.background as ColorDrawable).color)
        val panel = sheet.normalBinding.panel
        assertEquals(0f, panel.translationY, 0f)
        assertEquals(1f, panel.alpha, 0f)
        PhoneLoginHelper.finishPage()
        idle(300)
        // After finishPage, the panel's translationY equals its height, so it has slid fully down;
        // requiring a height above 0 keeps the check from passing when both values are 0.
        assertEquals(panel.height.toFloat(), panel.translationY, 0f)
        assertTrue(panel.height > 0 && sheet.isFinishing)
    }

    // Job 4: code login from the subscription page; the sheet answers OK.
    @Test
    fun subscriptionCodeLoginVerifiesWithServer() {
        // The subscription page is opened as if from home, and the renewal box is ticked so that
        // paying reaches the account bind dialog.
        val sub = Robolectric.buildActivity(SubMultiProductsActivity::class.java, android.content.Intent().putExtra("from", "home")).setup().get()
        idle()
        sub.findViewById<CheckBox>(com.common.pay.R.id.sub_renewal_check_box).isChecked = true
        sub.findViewById<View>(com.common.pay.R.id.sub_bt_pay).performClick()
        (ShadowDialog.getLatestDialog() as app.ui.AccountBindDialog).viewBind.toBind.performClick()
        val sheet = codeLogin()
        assertTrue(events.contains("login_ss sms_login sub_page"))
        // The server must see one send and then two verify requests, in this order.
        assertEquals(listOf("sms/send", "sms/verify", "sms/verify"), server.received.map { it.first })
        // The sheet sets RESULT_OK before it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).resultCode)
        idle(300)
        assertTrue(sheet.isFinishing)
    }

    // Job 5: no-SMS chooser buttons per configuration; Huawei acts once the agreement is ticked.
    @Test
    fun noSmsChooserStartsHuaweiLoginAfterAgreement() {
        // With mNoSmsLogin set, the team entry shows the no-SMS chooser instead of the code page.
        PhoneLoginHelper.mNoSmsLogin = true
        team().binding.btnPay.performClick()
        val sheet = openSheet()
        val v = page<PlNoSmsFrag>(sheet).requireView()
        // Only the Hw choice is expected to be visible; the other three stay gone in this
        // configuration.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE),
            listOf(R.id.llGoHwLogin, R.id.llGoHonorLogin, R.id.llGoAliLogin, R.id.llGoWxLogin).map { v.findViewById<View>(it).visibility })
        click(v, R.id.llGoHwLogin)
        // Before the agreement is ticked, the click only toasts the agreement tip and logs
        // nothing.
        assertEquals(sheet.getString(R.string.str_pl_agree_tip), toast())
        assertFalse(events.any { it.contains("hw") })
        click(v, R.id.multipleIvAgree)
        click(v, R.id.llGoHwLogin)
        // Once the agreement is ticked, the click is logged and the login fails with the
        // hms_unavailable reason, after which the sheet closes.
        assertTrue(events.containsAll(listOf("login_btn_click hw_login_click", "login_fail hw -1_hms_unavailable")))
        idle(300)
        assertTrue(sheet.isFinishing)
    }

    // Job 6: accepting the Huawei page's dialog starts the login through the settings callback.
    @Test
    fun huaweiPageDialogAcceptStartsHostLogin() {
        val v = hwPage()
        // With the agreement unticked, the login button first asks in an AlertDialog and logs
        // nothing.
        click(v, R.id.LlHwLogin)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(events.isEmpty())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Accepting also ticks the agreement, which shows as the info view being selected.
        assertTrue(v.findViewById<View>(R.id.tvLoginBottomInfo).isSelected)
        assertEquals(listOf("login_btn_click hw_login_click", "login_fail hw -1_hms_unavailable"), events)
    }

    // Job 7: visible trims apply last first, percent and degrees scaled; offsets wrap.
    @Config(shadows = [LinePathMeasure::class])
    @Test
    fun trimPathsApplyVisibleOnesLastFirst() {
        val l = PhoneLoginTokenListener()
        // Trace on a 0 to 100 line: null and the flagged last entry are skipped. 50 to 100 percent
        // is applied first and keeps 50 to 100; then 0 to 50 percent of that 50-long rest keeps 50
        // to 75.
        @Suppress("UNCHECKED_CAST")
        (l.target as MutableList<TrimPath?>) += listOf(TrimPath(0f, 50f, 0f), null, TrimPath(50f, 100f, 0f), TrimPath(0f, 10f, 0f, true))
        fun xs(p: Path) = RectF().also { p.computeBounds(it, true) }.let { listOf(it.left, it.right) }
        val p = Path().apply { moveTo(0f, 0f); lineTo(100f, 0f) }
        l.applyTrimPaths(p)
        assertEquals(listOf(50f, 75f), xs(p))
        val w = Path().apply { moveTo(0f, 0f); lineTo(100f, 0f) }
        // An offset of 270 degrees is three quarters of the length, so 0 to 50 becomes 75 to 125.
        // That wraps into 75 to 100 plus 0 to 25, whose bounds span 0 to 100.
        PhoneLoginTokenListener(listOf(TrimPath(0f, 50f, 270f))).applyTrimPaths(w)
        assertEquals(listOf(0f, 100f), xs(w))
        // Equal start and end keep nothing, so the path ends empty.
        PhoneLoginTokenListener(listOf(TrimPath(20f, 20f, 0f))).applyTrimPaths(w)
        assertTrue(w.isEmpty)
    }

    @Test
    fun tokenFailuresFallBackExceptCancelOrHiddenUi() {
        PhoneLoginHelper.setLoginCallBack(recorder)
        val l = PhoneLoginTokenListener(host())
        // A success callback carrying code 600001 adds no entry to calls, as the first expected
        // list shows.
        l.onTokenSuccess("""{"code":"600001"}""")
        // The failure code appears twice in the failed entry, followed by oneKeyFailed. A fallback
        // page is started, and the SDK is left unauthed.
        l.onTokenFailed("""{"code":"600011","msg":"x"}""")
        assertEquals(listOf("failed one_key_login 600011 600011", "oneKeyFailed"), calls)
        assertNotNull(started())
        assertFalse(OneKeyLoginManager.isSdkAuthed)
        // Code 700000 counts as a cancel: it is reported as canceled and starts no page.
        l.onTokenFailed("""{"code":"700000"}""")
        assertEquals("canceled one_key_login", calls.last())
        assertNull(started())
        // A success body that is not JSON also falls back to a started page.
        l.onTokenSuccess("not json")
        assertNotNull(started())
        // With hideOneKeyUI set, a failure is reported as authFailed plus oneKeyFailed, and no
        // page is started.
        PhoneLoginHelper.hideOneKeyUI = true
        l.onTokenFailed("""{"code":"600007"}""")
        assertEquals(listOf("authFailed 600007", "oneKeyFailed"), calls.takeLast(2))
        assertNull(started())
    }

    @Test
    fun oneKeyRefusedOrUnreachableFallsBack() {
        PhoneLoginHelper.setLoginCallBack(recorder)
        // A token the server has no phone for is refused with 401 and token_invalid. That gives
        // one calls entry and a fallback page, without oneKeyFailed.
        PhoneNumberAuthHelper.token = "forged"
        PhoneLoginHelper.startOneKeyLogin(host())
        waitFor { calls.isNotEmpty() }
        assertEquals(listOf("failed one_key_login 401 token_invalid"), calls)
        assertNotNull(started())
        // With the server stopped the request cannot complete, which gives -1 codes, oneKeyFailed
        // and again a fallback page.
        server.stop()
        calls.clear()
        PhoneLoginHelper.startOneKeyLogin(host())
        waitFor { calls.size == 2 }
        assertEquals(listOf("failed one_key_login -1 -1", "oneKeyFailed"), calls)
        assertNotNull(started())
    }

    @Test
    fun codePageChecksAgreementPhoneAndCode() {
        PhoneLoginHelper.setLoginCallBack(recorder)
        // The checks run in a fixed order: the agreement first, then the phone length (7 digits
        // refused, 11 accepted), then an empty code, then the code itself.
        PlNoteLoginActivity.start(host(), 4)
        val v = page<PlVerifyInputFrag>(openSheet()).requireView()
        fun tip(res: Int) = assertEquals(v.context.getString(res), toast())
        click(v, R.id.tvSubmit)
        tip(R.string.str_pl_agree_tip)
        click(v, R.id.ivAgree)
        text(v, R.id.etPhone, "1380000")
        click(v, R.id.tvGetCode)
        tip(R.string.str_pl_phone_error)
        text(v, R.id.etPhone, "13800000000")
        click(v, R.id.tvGetCode)
        waitFor { server.codes.isNotEmpty() }
        click(v, R.id.tvSubmit)
        tip(R.string.str_pl_code_empty)
        // Appending 9 to the issued code makes it wrong, so verification fails with 401 and H4002,
        // while the server keeps the issued code.
        text(v, R.id.etCode, server.codes["13800000000"] + "9")
        click(v, R.id.tvSubmit)
        waitFor { calls.isNotEmpty() }
        assertEquals(listOf("failed sms_login 401 H4002"), calls)
        assertTrue(server.codes.containsKey("13800000000"))
    }

    @Test
    fun noSmsLinksBackAndCloseOverOneKeyPage() {
        PhoneLoginHelper.mNoSmsLogin = true
        PhoneLoginHelper.setLoginCallBack(recorder)
        // The no-SMS page opened with 0 draws over the one-key page, so its background is
        // transparent.
        PlNoteLoginActivity.start(host(), 0)
        val sheet = openSheet()
        assertEquals(Color.TRANSPARENT, (sheet.noSmsBinding.background.background as ColorDrawable).color)
        val v = page<PlNoSmsFrag>(sheet).requireView()
        clickSpan(v.findViewById(R.id.agreeInfo), 0)
        val web = started()!!
        assertEquals(PhoneLoginWebClientActivity::class.java.name, web.component!!.className)
        assertEquals("https://static.example/app/privacy_policy.html", web.getStringExtra("url"))
        // Back and the close button each count as a cancel, giving two identical canceled entries
        // before the sheet finishes.
        sheet.onBackPressedDispatcher.onBackPressed()
        click(v, R.id.close)
        idle(300)
        assertEquals(listOf("canceled no_sms_login", "canceled no_sms_login"), calls)
        assertTrue(sheet.isFinishing)
    }

    @Test
    fun huaweiPageWithAgreementTickedLogsInAtOnceAndOpensLinks() {
        val v = hwPage()
        val info = v.findViewById<TextView>(R.id.tvLoginBottomInfo)
        // Ticking the agreement first skips the confirm dialog, so the login click is logged at
        // once.
        info.performClick()
        click(v, R.id.LlHwLogin)
        assertFalse(ShadowDialog.getShownDialogs().any { it is AlertDialog })
        assertEquals("login_btn_click hw_login_click", events[0])
        // Span 1 of the info text opens the user agreement page.
        clickSpan(info, 1)
        assertEquals("https://static.example/app/user_agreement.html", started()!!.getStringExtra("url"))
        // a URL the page style configures is the one opened
        androidx.fragment.app.FragmentManager.findFragment<HwLoginFrag>(v).clickProtocol("p", "https://static.example/style.html")
        assertEquals("https://static.example/style.html", started()!!.getStringExtra("url"))
    }

    /**
     * Runs the team entry through code login until the intro page finishes. It then builds the pay
     * page from the intent that was started and ticks the pay page's agreement, so buy can be
     * pressed.
     */
    private fun teamPayPage(): TeamPayActivity {
        val intro = team()
        intro.binding.btnPay.performClick()
        codeLogin()
        waitFor { intro.isFinishing }
        return Robolectric.buildActivity(TeamPayActivity::class.java, started()).setup().get().also {
            it.findViewById<View>(Z.id.team_pay_agreement).performClick()
        }
    }

    // Issue 14.1: a code login from settings signs in the account the server answered (not VIP); the row shows it.
    @Test
    fun settingsCodeLoginSignsInTheServersAccount() {
        val settings = settingsPage()
        settings.panelBinding!!.root.performClick()
        codeLogin()
        // After a code login from settings, the login toast shows, the row shows the account the
        // server answered (not VIP) and the row indicator is hidden; tapping the row again while
        // signed in starts nothing.
        assertEquals(settings.getString(Z.string.login_success), toast())
        assertTrue(events.contains("login_ss sms_login setting"))
        assertFalse(UserManager.isVip())
        assertEquals("13800000000", settings.panelBinding!!.account.text)
        assertEquals(View.GONE, settings.panelBinding!!.indicator.visibility)
        settings.panelBinding!!.root.performClick()
        assertNull(started())
    }

    // Issue 14.2: the team info comes from the app's server; a member routes to my team.
    @Test
    fun teamMemberOnServerRoutesToMyTeam() {
        // The server lists the phone as a member of team T with code ABC123, so the member must be
        // routed to MyTeamActivity and stored locally.
        server.teams["13800000000"] = "T" to "ABC123"
        val intro = team()
        intro.binding.btnPay.performClick()
        codeLogin()
        waitFor { intro.isFinishing }
        assertEquals(MyTeamActivity::class.java.name, started()!!.component!!.className)
        assertEquals(TeamInfo("T", "ABC123"), TeamUserStore.getTeamUserInfo()!!.teamInfo)
        // The last server request must carry the phone that logged in.
        assertEquals("13800000000", server.received.last().second.getString("phone"))
    }

    // Issue 14.3: a non-member's pay page reaches billing, which answers unpaid.
    @Test
    fun teamPayReachesBillingUnpaid() {
        val pay = teamPayPage()
        // PaySdk.payAnswer is left as set up, and the test expects that answer to fail: a pay-fail
        // toast appears and the page stays open.
        pay.findViewById<View>(Z.id.team_pay_buy).performClick()
        assertEquals(pay.getString(Z.string.str_pay_fail), toast())
        assertFalse(pay.isFinishing)
    }

    // Issue 14.4: paid, the team the server made shows its code in the dialog on my team.
    @Test
    fun paidTeamOpensMyTeamWithCodeDialog() {
        val pay = teamPayPage()
        // The team is registered on the server after the pay page opens and before buying;
        // payAnswer 0 lets the purchase finish.
        server.teams["13800000000"] = "T" to "ABC123"
        PaySdk.payAnswer = 0
        pay.findViewById<View>(Z.id.team_pay_buy).performClick()
        waitFor { pay.isFinishing }
        // MyTeamActivity is built from the intent the pay page started, and on setup it shows the
        // team code dialog.
        Robolectric.buildActivity(MyTeamActivity::class.java, started()).setup()
        assertEquals("ABC123", (ShadowDialog.getLatestDialog() as TeamCodeDialog).binding().tvTeamCode.text.toString())
    }

    // Issue 14.5: the code page's links open the app's own policy and agreement pages.
    @Test
    fun codePageLinksOpenTheAppsPages() {
        settingsPage().panelBinding!!.root.performClick()
        val info = page<PlVerifyInputFrag>(openSheet()).requireView().findViewById<TextView>(R.id.tvAgreeInfo)
        // Span 0 opens the privacy policy page and span 1 the user agreement page.
        clickSpan(info, 0)
        assertEquals("https://static.example/app/privacy_policy.html", started()!!.getStringExtra("url"))
        clickSpan(info, 1)
        assertEquals("https://static.example/app/user_agreement.html", started()!!.getStringExtra("url"))
    }
}
