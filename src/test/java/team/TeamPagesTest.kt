/*
 * Robolectric tests of the team pages: the intro page's routing, login and loading, and the pay
 * page's agreement and pay-type choice. They also cover copying the team code from the code dialog
 * and from the invite page, the team setting switches and the wrapper that stores team info. Each
 * test starts from resetTeamState. A page that another page opens is built from the intent really
 * started, taken with nextStartedActivity, so its extras reach it. Assertions read toasts, started
 * class names and analytics events through the TeamTestSupport helpers.
 */
package team

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import api.server.LoginServer
import app.home.callbacks.TeamUserInfoCallbackWrapper
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.PlNoteLoginActivity
import com.quarolia.zsjl.R
import com.quarolia.zsjl.network.entity.TeamInfo
import com.quarolia.zsjl.network.entity.TeamUserInfo
import com.quarolia.zsjl.team.TeamIntroActivity
import com.quarolia.zsjl.team.TeamLoginCallback
import com.quarolia.zsjl.team.TeamSetting
import com.quarolia.zsjl.team.invite.InviteActivity
import com.quarolia.zsjl.team.mine.MyTeamActivity
import com.quarolia.zsjl.team.pay.TeamPayActivity
import common.LoginState
import common.ToolbarHeight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import settings.SettingsPrefs
import user.TeamUserStore

@RunWith(RobolectricTestRunner::class)
class TeamPagesTest {
    /**
     * Its code ABC123 is what both copy paths must put on the clipboard.
     */
    private val team = TeamUserInfo(TeamInfo("T", "ABC123"))

    @Before
    fun setUp() = resetTeamState()

    /**
     * The idle after setup runs whatever the intro posted to the main looper while starting,
     * before the caller checks whether it finished or opened another page.
     */
    private fun intro() = Robolectric.buildActivity(TeamIntroActivity::class.java).setup().get().also { idle() }

    /**
     * Reads the first item of the primary clip as text; the !! fails the test when nothing was
     * copied.
     */
    private fun clip(c: Context) = (c.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun entryShowsToolbarTitleAndLogsEveryStart() {
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        TeamIntroActivity.start(home)
        // The page is built from the intent start() handed to the home activity, so it is tested
        // exactly as start() opens it.
        val ctl = Robolectric.buildActivity(TeamIntroActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val act = ctl.get()
        assertEquals(ToolbarHeight.height(act), act.binding.toolBar.layoutParams.height)
        // The title is the app name followed by a fixed suffix.
        assertEquals(act.getString(R.string.app_name) + "团队版", act.binding.tvTitle.text.toString())
        // Stopping and restarting runs onStart and onResume again. The count of 2 shows that the
        // show event is logged on each visible pass, not once per creation.
        ctl.pause().stop().restart().resume()
        assertEquals(2, events().count { it == "show {page=team_intro_page}" })
    }

    @Test
    fun introRoutesUserInTeamToMyTeam() {
        TeamUserStore.setTeamUserInfo(team)
        val act = intro()
        // A stored team makes the intro close itself and open MyTeamActivity in its place.
        assertTrue(act.isFinishing)
        assertEquals(MyTeamActivity::class.java.name, nextStarted(act))
    }

    @Test
    fun introStaysWhileLoadingAndClosesOnLoginFailureOrBack() {
        val act = intro()
        assertFalse(act.isFinishing)
        TeamIntroActivity.ToggleListener(act)(true) // Huawei login without a user: LoginFailure
        // The idle lets any main-looper work from the call run before finishing is checked.
        idle()
        assertTrue(act.isFinishing)
        // The failure closes the intro without starting another page.
        assertNull(nextStarted(act))
        val other = intro()
        // The back button also closes the page.
        other.binding.btnBack.performClick()
        assertTrue(other.isFinishing)
    }

    @Test
    fun loginClosesIntroWhenTeamInfoCannotBeLoaded() {
        // LoginServer binds a free loopback port, and stopping it before any request leaves
        // nothing listening at its URL.
        PhoneLoginHelper.serverUrl = LoginServer().apply { stop() }.url // the app's server does not answer
        val act = intro()
        act.binding.btnPay.performClick()
        // Paying with no user registers a TeamLoginCallback with the login helper and opens the
        // SMS login page.
        assertTrue(PhoneLoginHelper.mPlCallback is TeamLoginCallback)
        assertEquals(PlNoteLoginActivity::class.java.name, nextStarted(act))
        // Reporting SMS login success makes the callback load team info, which fails off the main
        // thread, so the test waits until the intro closes.
        PhoneLoginHelper.loginSuccess("sms_login")
        idleUntil { act.isFinishing }
        // The login still counts: it toasts success and logs login_ss with source team, yet no
        // page opens and no team is stored.
        assertToast(act, R.string.login_success)
        assertTrue("login_ss {login_type=sms_login, source=team}" in events())
        assertNull(nextStarted(act))
        assertNull(TeamUserStore.getTeamUserInfo())
    }

    @Test
    fun teamLoginFailuresToastByCodeAndHuaweiErrorEndsLoading() {
        val act = intro()
        val cb = TeamLoginCallback(act, TeamIntroActivity.ToggleListener(act))
        // The toast follows the login type, then code and reason. one_key_login gives its own fail
        // toast whatever the code, SMS 300 with H3017 means cancelled, and 500 with x falls to the
        // unknown error and is logged as reason 500_x.
        cb.onLoginFailed("one_key_login", "300", "H3017", "")
        assertToast(act, R.string.one_key_login_fail)
        cb.onLoginFailed("sms_login", "300", "H3017", "")
        assertToast(act, R.string.login_canceled)
        cb.onLoginFailed("sms_login", "500", "x", "")
        assertToast(act, R.string.login_unknown_error)
        assertTrue("login_fail {login_type=sms_login, reason=500_x}" in events())
        cb.onHuaweiLoginClick("hw") // the stand-in's Huawei sign-in starts, then reports it unavailable
        idle()
        // After the idle, the latest dialog is the intro's loading dialog, already hidden, and the
        // intro stays open.
        assertSame(act.loadingDialog, ShadowDialog.getLatestDialog())
        assertFalse(act.loadingDialog.isShowing)
        assertToast(act, R.string.login_unknown_error)
        assertTrue("login_fail {login_type=hw, reason=-1_hms_unavailable}" in events())
        assertFalse(act.isFinishing)
    }

    @Test
    fun payPageTogglesAgreementPicksTypeAndPaysUnpaid() {
        val pay = Robolectric.buildActivity(TeamPayActivity::class.java).setup().get()
        val agreement = pay.findViewById<View>(R.id.team_pay_agreement)
        val wechat = pay.findViewById<View>(R.id.team_pay_wechat)
        val buy = pay.findViewById<View>(R.id.team_pay_buy)
        // Buying before accepting the agreement only toasts; a tap on the agreement marks it
        // activated.
        buy.performClick()
        assertToast(pay, R.string.team_pay_agree_first)
        agreement.performClick()
        assertTrue(agreement.isActivated)
        // The pay types are exclusive: tapping team_pay_alipay clears team_pay_wechat's selection,
        // and tapping team_pay_wechat selects it again.
        pay.findViewById<View>(R.id.team_pay_alipay).performClick()
        assertFalse(wechat.isSelected)
        wechat.performClick()
        assertTrue(wechat.isSelected)
        buy.performClick()
        // After resetTeamState there is no user and no SKU group, and the purchase ends in the
        // pay-fail toast with the page still open.
        assertToast(pay, R.string.str_pay_fail)
        assertFalse(pay.isFinishing)
    }

    @Test
    fun codeDialogAndInviteCopyTheTeamCode() {
        TeamUserStore.setTeamUserInfo(team)
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Opened with true, MyTeamActivity shows a TeamCodeDialog on creation; the cast fails if
        // the latest dialog is anything else.
        MyTeamActivity.openMyTeam(home, true)
        val mine = Robolectric.buildActivity(MyTeamActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as TeamCodeDialog
        dialog.binding().btnCopy.performClick()
        assertEquals("ABC123", clip(mine))
        assertToast(mine, R.string.config_copy)
        mine.findViewById<View>(R.id.team_mine_invite).performClick()
        val invite = Robolectric.buildActivity(InviteActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        (invite.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setText("")
        // The clipboard was emptied just before, so ABC123 here must come from the page's own
        // copy, not from the dialog's earlier one.
        invite.binding.btnCopy.performClick()
        assertEquals("ABC123", clip(invite))
        // There are exactly two click events, the dialog's first and then the page's; the filter
        // leaves out show and other events.
        assertEquals(listOf("click {btn=ck_copy_team_code_on_dialog}", "click {btn=ck_copy_team_code_on_page}"), events().filter { it.startsWith("click") })
    }

    @Test
    fun teamSettingOpensFromMyTeamShowsAndStoresSwitches() {
        TeamUserStore.setTeamUserInfo(team)
        val mine = Robolectric.buildActivity(MyTeamActivity::class.java).setup().get()
        mine.findViewById<View>(R.id.team_mine_setting).performClick()
        // Time skew is committed on before TeamSetting is built, so the page must read the store
        // when it is created.
        val p = SettingsPrefs.getInstance(mine)!!
        p.sharedPreferences.edit().putBoolean(p.TIME_SKEW_OPEN, true).commit()
        val act = Robolectric.buildActivity(TeamSetting::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        // Epidemic was never written yet shows checked, so it is on by default.
        assertTrue(act.binding.openEpidemic.isChecked)
        assertTrue(act.binding.openTimeSkew.isChecked)
        act.binding.openEpidemic.performClick()
        act.binding.openTimeSkew.performClick()
        // Reading with a default of true proves that false was written; the last read uses a
        // default of false to prove that true was.
        assertFalse(p.sharedPreferences.getBoolean(p.CLICK_EPIDEMIC_OPEN, true))
        assertFalse(p.sharedPreferences.getBoolean(p.TIME_SKEW_OPEN, true))
        act.binding.openTimeSkew.performClick()
        assertTrue(p.sharedPreferences.getBoolean(p.TIME_SKEW_OPEN, false))
    }

    @Test
    fun wrapperStoresOnlyOnSuccessAndHandsDataOn() {
        val got = mutableListOf<TeamUserInfo>()
        val wrapper = TeamUserInfoCallbackWrapper { got += it }
        // A Loading state hands its data to the lambda without storing it; only Success writes the
        // store, and both reach the lambda.
        wrapper(LoginState.Loading(team))
        assertNull(TeamUserStore.getTeamUserInfo())
        wrapper(LoginState.Success(team))
        assertEquals(team, TeamUserStore.getTeamUserInfo())
        assertEquals(listOf(team, team), got)
    }
}
