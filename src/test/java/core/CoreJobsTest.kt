/*
 * Robolectric tests of app start-up and the core screens. They cover the consent-gated start in
 * App.onCreate and AppSingleton.setup, the launcher's privacy dialog, splash and guide flow,
 * AboutActivity, the base loading dialog, two subscription dialogs, and a few small utilities.
 * Statics that carry over between tests are cleared in reset. Most tests launch LauncherActivity,
 * let the app scope's coroutines end with settle, then read started activities and log output.
 * started and click drain Robolectric's started-activity queue, so each call sees only the
 * activities started since the previous call.
 */
package core

import analytics.AnalyticsLogger
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ActivityManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.Process
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.window.SplashScreenView
import androidx.core.splashscreen.SplashScreenViewProvider
import app.pool.ObjectPool
import app.sort.EntryComparator
import app.ui.AccountBindDialog
import app.ui.NetErrorDialog
import app.wifi.WifiConnectionHook
import app.wifi.WifiScanHook
import applog.ReportConfig
import com.airbnb.lottie.LottieAnimationView
import com.base.subscribe.SubInitManager
import com.quarolia.zsjl.AboutActivity
import com.quarolia.zsjl.AppSingleton
import com.quarolia.zsjl.GuideActivity
import com.quarolia.zsjl.LauncherActivity
import com.quarolia.zsjl.PayInitListener
import com.quarolia.zsjl.R
import com.quarolia.zsjl.SplashExitAnimation
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import common.PrivacyDialog
import entry.SortEntry
import item.PoolItem
import kotlinx.coroutines.job
import member.PoolMember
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import scope.AppScope
import settings.SettingsPrefs
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CoreJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = SettingsPrefs.instance.get(app)!!
    private val singleton get() = AppSingleton.instance.value

    /** Forgets what earlier tests left in statics; the report module counts as started (APPLOG tests it). */
    @Before
    fun reset() {
        ReportConfig.context = app
        ReportConfig.appKey = null
        set(AppSingleton::class.java, "sdksStarted", singleton, false)
        set(AppSingleton::class.java, "antiFraudStarted", singleton, false)
        set(AnalyticsLogger::class.java, "providersStarted", null, false)
        set(SubInitManager::class.java, "initListener", null, null)
        set(report.Analytics::class.java, "splashShown", null, false)
        // The tests below read back the UMConfigure flags and PushAgent's start counter, so these
        // begin at false and 0.
        UMConfigure.preInitialized = false
        UMConfigure.initialized = false
        PushAgent.getInstance(app).appStarts = 0
    }

    private fun set(cls: Class<*>, name: String, target: Any?, value: Any?) =
        cls.getDeclaredField(name).apply { isAccessible = true }.set(target, value)

    /**
     * Moves the paused main looper's clock by ms and runs every task due by then.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(cond: () -> Boolean) {
        // Unlike ReportTestBase.waitFor, this gives up silently after 1000 rounds, so the asserts
        // that follow carry the check.
        repeat(1000) { idle(); if (cond()) return; Thread.sleep(10) }
    }

    /** Waits until every launch task on the app scope has ended. */
    private fun settle() = waitFor { AppScope.scope.coroutineContext.job.children.none() }

    private fun launch() = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()

    private fun started(a: Activity) =
        generateSequence { shadowOf(a).nextStartedActivity }.map { it.component!!.className.substringAfterLast('.') to it.getStringExtra("title") }.toList().asReversed()

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    private fun click(a: Activity, text: TextView, i: Int): Pair<String, String?> {
        val s = text.text as Spanned
        // Clicking the i-th ClickableSpan must start exactly one activity, or single throws.
        s.getSpans(0, s.length, ClickableSpan::class.java)[i].onClick(text)
        return started(a).single()
    }

    @Test
    fun appStartWaitsForConsentThenSetsUpOnce() {
        // Without stored consent, onCreate only prepares: AnalyticsLogger gets the context and
        // UMConfigure is pre-initialized. The full init and the pay listener wait for setup.
        app.onCreate()
        assertSame(app, AnalyticsLogger.context)
        assertTrue(UMConfigure.preInitialized)
        assertFalse(UMConfigure.initialized)
        assertNull(SubInitManager.initListener)
        prefs.setPrivacyAccepted(true)
        singleton.setup()
        assertTrue(UMConfigure.initialized)
        UMConfigure.initialized = false
        // A second setup leaves the cleared flag false, so the services are started only once.
        singleton.setup()
        assertFalse(UMConfigure.initialized)
        (SubInitManager.initListener as PayInitListener).initAntiFraud()
        assertTrue(singleton.antiFraudStarted)
    }

    @Test
    fun otherProcessStartsNothing() {
        AnalyticsLogger.context = null
        // The only listed process has this pid under a ":push" name, so onCreate takes it as
        // another process and starts nothing.
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setProcesses(listOf(ActivityManager.RunningAppProcessInfo(app.packageName + ":push", Process.myPid(), null)))
        app.onCreate()
        assertNull(AnalyticsLogger.context)
    }

    @Test
    fun firstLaunchAsksConsentThenLaunches() {
        val act = launch()
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        val (name, policy, terms) = listOf(R.string.mzsyxj_app_a_n, R.string.mzsyxj_app_w_p_p_u, R.string.mzsyxj_app_w_u_a_u).map(act::getString)
        val links = dialog.findViewById<TextView>(R.id.privacy_content)
        assertEquals(act.getString(R.string.privacy_dialog_content, name, policy, terms), links.text.toString())
        assertEquals(act.getString(R.string.privacy_dialog_hint, policy, terms), dialog.findViewById<TextView>(R.id.privacy_hint).text.toString())
        // The first span opens WebViewActivity titled with the policy text, and the second opens
        // it titled with the terms text.
        assertEquals("WebViewActivity" to policy, click(act, links, 0))
        assertEquals(terms, click(act, links, 1).second)
        // Neither back nor an outside tap closes the dialog. Even after 6 s it is still up and
        // nothing has started.
        dialog.onBackPressed()
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
        idle(6000)
        assertTrue(dialog.isShowing)
        assertTrue(started(act).isEmpty())
        // Accepting stores consent and closes the dialog. Once the launch coroutines end, Home is
        // the first activity started.
        dialog.findViewById<View>(R.id.privacy_accept).performClick()
        assertTrue(prefs.isPrivacyAccepted())
        assertFalse(dialog.isShowing)
        settle()
        assertEquals("HomeActivity", started(act).first().first)
    }

    @Test
    fun exitClosesDialogAndQuits() {
        val act = launch()
        val dialog = ShadowDialog.getLatestDialog()
        // Exit closes the dialog and finishes the launcher without storing consent or starting
        // anything.
        dialog.findViewById<View>(R.id.privacy_exit).performClick()
        idle(6000)
        assertFalse(dialog.isShowing)
        assertTrue(act.isFinishing)
        assertFalse(prefs.isPrivacyAccepted())
        assertTrue(started(act).isEmpty())
    }

    @Test
    fun launchOpensHomeOnceAndRecordsSplashOnce() {
        prefs.setPrivacyAccepted(true)
        prefs.setGuideShown(true)
        repeat(2) {
            val act = launch()
            assertNull(ShadowDialog.getLatestDialog())
            settle()
            idle(6000)
            assertEquals(listOf("HomeActivity" to null), started(act))
            assertTrue(act.isFinishing)
        }
        // Each launch logs start under xh, but splash is logged only once because splashShown
        // stays set; battery lines are left out of the comparison. UM logs and PushAgent count one
        // start per launch.
        assertEquals(listOf("start", "splash", "start"), logs("xh").filter { !it.startsWith("battery") })
        assertEquals(listOf("start", "start"), logs("UM"))
        assertEquals(2, PushAgent.getInstance(app).appStarts)
    }

    @Test
    fun fallbackOpensHomeWhenTheTaskIsLate() {
        prefs.setPrivacyAccepted(true)
        // Holding the SettingsPrefs.instance monitor blocks any other thread that locks the same
        // object. The launch task then cannot end during these 5 s of looper time, so Home comes
        // from the fallback.
        val act = synchronized(SettingsPrefs.instance) {
            launch().also { idle(5000) }
        }
        assertEquals(listOf("HomeActivity" to null), started(act))
        settle()
        // After the late task ends, no second Home is started.
        assertTrue(started(act).isEmpty())
    }

    @Test
    fun splashWaitsForPrivacyDecisionAndFadesOut() {
        prefs.setPrivacyAccepted(true)
        // With consent stored the pre-draw passes at once. Without it, the first frame is held
        // back while the dialog waits for a decision.
        assertTrue(launch().window.decorView.viewTreeObserver.dispatchOnPreDraw())
        prefs.setPrivacyAccepted(false)
        val act = launch()
        assertFalse(act.window.decorView.viewTreeObserver.dispatchOnPreDraw())
        val splash = SplashScreenView(act)
        val provider = SplashScreenViewProvider::class.java.getConstructor(SplashScreenView::class.java, Activity::class.java)
        // The provider is made through reflection from its (SplashScreenView, Activity)
        // constructor, so the exit animation runs on a splash view built here.
        SplashExitAnimation().onSplashScreenExit(provider.newInstance(splash, act))
        assertEquals(View.VISIBLE, splash.visibility)
        // The splash is visible when the animation starts and gone within 300 ms.
        idle(300)
        assertEquals(View.GONE, splash.visibility)
    }

    @Test
    fun firstLaunchOpensGuideWhoseStartContinues() {
        prefs.setPrivacyAccepted(true)
        val act = launch()
        settle()
        // Without the guide flag, Guide is started after Home.
        assertEquals(listOf("HomeActivity", "GuideActivity"), started(act).map { it.first })
        // Calling pause then resume gives a second resume, so the guide page logs two show events.
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().pause().resume().get()
        assertEquals(2, logs("UM").count { it == "show {page=guide_page}" })
        // The start button records the guide as shown and closes the guide.
        guide.binding.startButton.performClick()
        assertTrue(prefs.isGuideShown())
        assertTrue(guide.isFinishing)
    }

    @Test
    fun aboutShowsItsPagesAndVersion() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val b = about.binding
        assertEquals(about.getString(R.string.about_us), b.toolbar.titleView.text.toString())
        val (policy, terms) = listOf(R.string.mzsyxj_app_w_p_p_u, R.string.mzsyxj_app_w_u_a_u).map(about::getString)
        assertEquals(policy, click(about, b.privacyText, 0).second)
        assertEquals(terms, click(about, b.privacyText, 1).second)
        // The footer link opens WebViewActivity with an empty title.
        assertEquals("", click(about, b.footerText, 0).second)
        b.policyItem.performClick()
        b.userItem.performClick()
        // The two list rows open WebViewActivity with the personal and third-party list titles, in
        // click order.
        assertEquals(listOf(R.string.personal_information_list, R.string.third_party_information_list).map { "WebViewActivity" to about.getString(it) }, started(about))
        assertEquals("V1.0.5", b.versionText.text.toString())
        // Four taps on the version show no toast; the fifth shows one with the version.
        repeat(4) { b.versionText.performClick() }
        assertNull(ShadowToast.getTextOfLatestToast())
        b.versionText.performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1.0.5"))
    }

    @Test
    fun baseActivityShowsAndHidesItsLoadingDialog() {
        val page = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Dismissing before anything is shown is allowed.
        page.dismissLoading()
        page.showLoading()
        idle()
        val dialog = page.loadingDialog
        assertTrue(dialog.isShowing)
        // Marking the dialog's window as visible lets the animation run.
        dialog.window!!.decorView.viewRootImpl.dispatchAppVisibility(true)
        val lottie = dialog.findViewById<LottieAnimationView>(com.base.subscribe.R.id.upload_lottie_animate)
        // The first cycle ends at progress 1f, and the animator's repeat count, read through
        // reflection, shows that it loops forever.
        waitFor { lottie.progress == 1f }
        val animator = lottie.drawable.javaClass.getDeclaredField("animator").apply { isAccessible = true }.get(lottie.drawable)
        assertEquals(ValueAnimator.INFINITE, shadowOf(animator as ValueAnimator).actualRepeatCount)
        page.dismissLoading()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun netErrorAndAccountBindDialogs() {
        val ctx = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val order = mutableListOf<String>()
        lateinit var net: NetErrorDialog
        // The callback records whether the dialog was still up when it ran.
        net = NetErrorDialog(ctx) { order += "retry shown=${net.isShowing}" }
        net.show()
        // Cancel only closes the dialog; the retry callback is not run.
        net.findViewById<View>(com.base.subscribe.R.id.net_error_tv_cancel).performClick()
        assertFalse(net.isShowing)
        net.show()
        // Retry closes the dialog before calling back, hence shown=false.
        net.findViewById<View>(com.base.subscribe.R.id.net_error_tv_retry).performClick()
        lateinit var bind: AccountBindDialog
        bind = AccountBindDialog(ctx) { order += "bind shown=${bind.isShowing}" }
        bind.show()
        // toBind calls back while the dialog is still up, then closes it.
        bind.viewBind.toBind.performClick()
        assertFalse(bind.isShowing)
        assertEquals(listOf("retry shown=false", "bind shown=true"), order)
        bind.show()
        bind.viewBind.cancel.performClick()
        assertFalse(bind.isShowing)
        // The link in the body text opens WebViewActivity titled with the VIP instruction string.
        val link = click(ctx, bind.viewBind.body, 0)
        assertEquals(ctx.getString(com.base.subscribe.R.string.string_vip_instruction), link.second)
    }

    private class Item : PoolItem
    private class M(override val isIdle: Boolean) : PoolMember {
        override fun toString() = "m$isIdle"
    }
    private fun pool(v: List<Any>) = object : ObjectPool(v) { override fun createItem() = Item() }

    @Test
    fun poolSortAndWifiHooks() {
        val queue = object : ObjectPool(1) { override fun createItem() = Item() }
        val a = queue.acquire()
        queue.release(a)
        // A released item is handed back by the next acquire.
        assertSame(a, queue.acquire())
        val r = List(21) { Item() }
        r.forEach(queue::release)
        // The pool keeps at most 20 released items and hands them out in release order. The 21st
        // release is dropped, so the next acquire makes a new item.
        assertEquals(r.take(20), List(20) { queue.acquire() })
        assertFalse(queue.acquire() in r)
        // isIdle is true for no members or one idle member, and false for a busy member or for two
        // idle ones.
        assertEquals(listOf(true, true, false, false), listOf(listOf(), listOf(M(true)), listOf(M(false)), listOf(M(true), M(true))).map { pool(it).isIdle() })
        // toString lists the members. It is empty for an empty list and for the Int-argument
        // constructor.
        assertEquals("values=[mtrue, mfalse]", pool(listOf(M(true), M(false))).toString())
        assertEquals("", pool(listOf()).toString())
        assertEquals("", object : ObjectPool(0) { override fun createItem() = Item() }.toString())
        val e = listOf(SortEntry(3), SortEntry(1), SortEntry(3), SortEntry(2))
        // Entries sort ascending, and equal entries keep their order because sortedWith is stable.
        assertEquals(listOf(e[1], e[3], e[0], e[2]), e.sortedWith(EntryComparator()))
        val wifi = app.getSystemService(WifiManager::class.java)
        // With no Wi-Fi set up in Robolectric, both hooks return no connection info and the scan
        // results are empty.
        assertNull(WifiScanHook.getConnectionInfo(wifi))
        assertNull(WifiConnectionHook.getConnectionInfo(wifi))
        assertTrue(WifiScanHook.getScanResults(wifi).isEmpty())
    }
}
