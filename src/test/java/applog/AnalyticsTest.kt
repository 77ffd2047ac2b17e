/*
 * Robolectric tests of the analytics layer, built on ReportTestBase. One test checks that
 * AnalyticsLogger.track sends each event only to the provider its last argument selects. The
 * others launch the app with consent and an accelerometer, then check the monitoring that starts
 * when Home opens: start and battery events, a single shake report, and shake listening that ends
 * after a minute.
 */
package applog

import analytics.AnalyticsLogger
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.BatteryManager
import com.quarolia.zsjl.LauncherActivity
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import settings.SettingsPrefs

class AnalyticsTest : ReportTestBase() {
    @Test
    fun eventsReachTheProvidersTheirFlagPicks() {
        // Starting with logging off shows that debugLog is what turns UMConfigure logging on
        // during startApp.
        UMConfigure.logEnabled = false
        AnalyticsLogger.debugLog = true
        startApp()
        assertTrue(UMConfigure.initialized && UMConfigure.logEnabled)
        AnalyticsLogger.track("xh_only", mapOf("a" to "b"), 1)
        AnalyticsLogger.track("um_only", null, 2)
        // With flag 1 the event reaches the report server with its attributes. With flag 2 it
        // appears only in MobclickAgent's events.
        waitFor(1000) { uploaded("xh_only").isNotEmpty() }
        assertEquals("b", uploaded("xh_only")[0].getJSONObject("attributes").getString("a"))
        assertEquals(listOf("um_only"), MobclickAgent.events)
        assertTrue(uploaded("um_only").isEmpty())
    }

    /** Opens the app with consent stored and an accelerometer; Home opening starts the monitoring. */
    private fun launch(): SensorManager {
        val sensors = app.getSystemService(SensorManager::class.java)
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        SettingsPrefs.instance.get(app)!!.setPrivacyAccepted(true)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // The launcher finishes once it has handed on to the next screen, which is when monitoring
        // is running.
        waitFor { launcher.isFinishing }
        return sensors
    }

    @Test
    fun monitoringSendsStartBatteryAndOneShake() {
        // A capacity of 57 should come back as the text "57%" in the battery event.
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57)
        val sensors = launch()
        val shake = SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
            .setValues(floatArrayOf(40f, 0f, 0f)).build()
        shadowOf(sensors).sendSensorEventToListeners(shake)
        // One shake of 40 on the x axis is enough for the listener to unregister itself, and
        // exactly one shake_inf is uploaded.
        assertTrue(shadowOf(sensors).listeners.isEmpty())
        waitFor(1000) { listOf("start", "battery_inf", "shake_inf").all { uploaded(it).isNotEmpty() } }
        assertEquals("57%", uploaded("battery_inf")[0].getJSONObject("attributes").getString("battery"))
        assertEquals(1, uploaded("shake_inf").size)
    }

    @Test
    fun shakeListeningEndsAfterAMinute() {
        val sensors = launch()
        // A condition that holds at once makes waitFor move the looper clock a single step: 59 s
        // here, then 1 s more below. The listener is still registered at 59 s and gone by 60 s.
        waitFor(59_000) { true }
        assertFalse(shadowOf(sensors).listeners.isEmpty())
        waitFor(1000) { true }
        assertTrue(shadowOf(sensors).listeners.isEmpty())
    }
}
