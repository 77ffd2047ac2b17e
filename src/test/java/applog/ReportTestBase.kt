/*
 * Shared JUnit base for the report tests. Before each test it starts ReportServer on a free port
 * and publishes its URL through the applog.url system property. Before and after each test it
 * resets the static state of the report module, the app singleton, the analytics providers, and
 * the AppLog and analytics library classes, so each test begins from a cold start. Helpers start
 * the app with consent, drive the main looper until a condition holds, and read uploads and table
 * rows.
 */
package applog

import analytics.AnalyticsLogger
import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.stats.CustomAnalytics
import applog.server.ReportServer
import com.bytedance.applog.AppLog
import com.quarolia.zsjl.AppSingleton
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.SettingsPrefs
import java.time.Duration

/** Starts the report-server stand-in, points the app's URL setting at it; statics that outlive a test are reset. */
@RunWith(RobolectricTestRunner::class)
abstract class ReportTestBase {
    lateinit var server: ReportServer
    val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * The preferences file in which the report module keeps its cached configs and counters.
     */
    val prefs get() = app.getSharedPreferences("xh_report_sdk", 0)

    @Before
    fun startServer() {
        // Port 0 lets the system pick any free port.
        server = ReportServer.start(0)
        System.setProperty("applog.url", server.url())
        reset()
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("applog.url")
        reset()
    }

    /**
     * Fields without public setters are written through reflection; static fields take a null
     * target.
     */
    private fun reset() {
        ReportConfig.context = null
        ReportConfig.urlPrefix = null
        ReportDispatcher.handler = null
        BehaviorReportScheduler.workHandler = null
        BehaviorReportScheduler.isRequesting = false
        // Clearing the static instance makes the next getInstance create a new one.
        setField(EventDatabase::class.java, "instance", null, null)
        setField(AppSingleton::class.java, "sdksStarted", AppSingleton.instance.value, false)
        setField(AppSingleton::class.java, "antiFraudStarted", AppSingleton.instance.value, false)
        setField(AnalyticsLogger::class.java, "providersStarted", null, false)
        (AnalyticsLogger.initializers()[0] as CustomAnalytics).shakeDetector = null
        AppLog.config = null
        AppLog.events.clear()
        MobclickAgent.events.clear()
        UMConfigure.initialized = false
    }

    private fun setField(cls: Class<*>, name: String, target: Any?, value: Any?) =
        cls.getDeclaredField(name).apply { isAccessible = true }.set(target, value)

    /** The app's start once privacy consent is stored (App.onCreate already ran without it). */
    fun startApp() {
        SettingsPrefs.instance.get(app)!!.setPrivacyAccepted(true)
        AppSingleton.instance.value.setup()
    }

    /** Runs the main looper (moving the clock on by stepMs each round) until cond holds. */
    fun waitFor(stepMs: Long = 0, cond: () -> Boolean) {
        repeat(500) {
            // idleFor moves the paused main looper's clock by stepMs and runs whatever falls due.
            // With 0, only tasks already due run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            if (cond()) return
            // The real sleep gives the server and background threads time between rounds. After
            // 500 rounds the test fails and lists every request the server got.
            Thread.sleep(10)
        }
        error("condition not reached; server got ${server.received}")
    }

    /**
     * Matches on eventId among all the event bodies the server collected.
     */
    fun uploaded(event: String): List<JSONObject> = server.uploaded.filter { it.optString("eventId") == event }

    /**
     * Counts rows by running a full query, then closes the cursor after reading its count.
     */
    fun rows(table: String) = EventDatabase.getInstance(app).getDatabase()!!.query(table, null, null, null, null, null, null).use { it.count }
}
