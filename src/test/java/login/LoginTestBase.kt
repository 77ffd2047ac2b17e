/*
 * Base class for Robolectric login tests. It resets the phone-login singletons before and after
 * each test, serves codes from a per-instance LoginServer, and captures analytics events and login
 * callbacks as plain strings. Subclasses drive screens through helpers that pump the main looper,
 * pop started intents and reach into the sheet's navigation host. The helpers assume resetLogin
 * has already run, so the server URL and the event recorder are in place before any screen is
 * built.
 */
package login

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import api.server.LoginServer
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.page.PlNoteLoginActivity
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.tools.pay.PaySdk
import loginkit.PlListenerRegistry
import onekey.OneKeyLoginManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import phonelogin.LoginCallbackBase

/** Resets the login flow and its stand-ins, points it at a fresh login server and records analytics events. */
abstract class LoginTestBase {
    val server = LoginServer()
    val events = mutableListOf<String>()
    val calls = mutableListOf<String>()
    /**
     * Flattens each login callback into one string in calls, so a test can compare outcomes as a
     * list. onLoginFailed("sms", "300", "H3017", msg) becomes "failed sms 300 H3017", with msg
     * dropped. resetLogin clears the helper's callback, so this records nothing until a test
     * installs it.
     */
    val recorder = object : LoginCallbackBase() {
        override fun onLoginSuccess(type: String) { calls += "success $type" }
        override fun onLoginFailed(type: String, code: String, reason: String, msg: String) { calls += "failed $type $code $reason" }
        override fun onAuthFailed(code: String, msg: String) { calls += "authFailed $code" }
        override fun onOneKeyLoginFailed() { calls += "oneKeyFailed" }
        override fun onLoginCanceled(type: String) { calls += "canceled $type" }
    }

    /**
     * Read when the instance is built, before resetLogin swaps the reporter, so stopServer can put
     * the app's own reporter back.
     */
    private val appReporter = analytics.Analytics.reporter

    @Before
    fun resetLogin() {
        PhoneLoginHelper.serverUrl = server.url
        PhoneLoginHelper.setLoginCallBack(null)
        PhoneLoginHelper.mNoSmsLogin = false
        PhoneLoginHelper.hideOneKeyUI = false
        PhoneLoginHelper.smsPrivacyState = false
        PhoneNumberAuthHelper.token = null
        OneKeyLoginManager.isSdkAuthed = false
        PlListenerRegistry.mListeners.clear()
        PaySdk.clearAll()
        PaySdk.payAnswer = PaySdk.UNPAID
        // Each event is stored as its name followed by its parameter values in map order, joined
        // by spaces: an event e with values a and b becomes "e a b". codeLogin matches on this
        // form, and waitFor's failure message prints it.
        analytics.Analytics.reporter = { e, p, _ -> events += (listOf(e) + p.values).joinToString(" ") }
    }

    @After
    fun stopServer() {
        server.stop()
        // Resetting again leaves no singleton pointing at the stopped server. The reporter is
        // restored afterwards because resetLogin has just reinstalled the recorder.
        resetLogin()
        analytics.Analytics.reporter = appReporter
    }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun waitFor(cond: () -> Boolean) {
        // Up to 250 rounds of idling plus a 20 ms sleep, about five seconds in all, give the
        // server thread time to answer before the test fails with the captured events and calls.
        repeat(250) { idle(); if (cond()) return; Thread.sleep(20) }
        fail("not reached: $events $calls")
    }

    /**
     * Pops the next intent from the application's started-activity queue, or returns null when
     * nothing was started, so each call sees a different intent.
     */
    fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun host(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    fun settingsPage(): SettingFragment {
        val act = host()
        SettingFragment.show(act)
        idle()
        return act.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single()
    }

    /** Opens the login sheet the last started intent asks for, its panel slid in. */
    fun openSheet(): PlNoteLoginActivity {
        val intent = started()!!
        assertEquals(PlNoteLoginActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PlNoteLoginActivity::class.java, intent).setup().get().also { idle(300) }
    }

    /** Logs in on the code page of the sheet the last started intent asks for: a wrong code first, then the one sent. */
    fun codeLogin(phone: String = "13800000000"): PlNoteLoginActivity {
        val sheet = openSheet()
        val v = page<PlVerifyInputFrag>(sheet).requireView()
        v.findViewById<View>(R.id.ivAgree).performClick()
        v.findViewById<EditText>(R.id.etPhone).setText(phone)
        v.findViewById<View>(R.id.tvGetCode).performClick()
        waitFor { server.codes[phone] != null }
        // The list is built after waitFor, so its second entry is the code the server recorded.
        // Each submit waits for its own event: login_fail for the wrong code and login_ss for the
        // real one.
        for (code in listOf("x", server.codes[phone])) {
            v.findViewById<EditText>(R.id.etCode).setText(code)
            v.findViewById<View>(R.id.tvSubmit).performClick()
            waitFor { events.any { it.startsWith(if (code == "x") "login_fail" else "login_ss") } }
        }
        return sheet
    }

    /**
     * The cast to T is unchecked, so asking for the wrong page type is not caught here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> page(sheet: PlNoteLoginActivity): T =
        (sheet.supportFragmentManager.findFragmentById(R.id.pl_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as T
}
