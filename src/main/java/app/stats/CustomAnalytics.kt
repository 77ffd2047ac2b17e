/*
 * Analytics provider that reports each event through ReportConfig when the app key and session id
 * pass validation, and forwards it to sendEvent under "xh" in every case. startMonitoring logs a
 * start event, listens for a shake through the accelerometer, schedules a ShakeStopTask one minute
 * later and reads the battery level on a new thread. The detector lives in a public field so
 * ShakeCallback can unregister it.
 */
package app.stats

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import analytics.AnalyticsConfig
import analytics.AnalyticsProvider
import shake.ShakeDetector
import applog.ReportConfig
import report.ReportValidator

class CustomAnalytics : AnalyticsProvider {

    /**
     * Bound to the looper of the thread that builds the provider, so the provider must be created
     * on a thread that has one.
     */
    private val handler: Handler = Handler()
    var shakeDetector: ShakeDetector? = null

    override fun preInit(context: Context) {
    }

    override fun supportsFlag(flag: Int): Boolean {
        // Answers true only for flags with bit 1 set; for example, 3 matches and 2 does not.
        return flag and 1 != 0
    }

    override fun init(context: Application, config: AnalyticsConfig) {
    }

    override fun trackEvent(context: Context, type: String) {
        val appKey = ReportConfig.appKey
        val sessionId = ReportConfig.sessionId()
        val validateResult = ReportValidator.isValid(appKey, sessionId)
        if (validateResult) {
            ReportConfig.report(type, null, false)
        }
        sendEvent("xh", type, null)
    }

    override fun startMonitoring(context: Context) {
        trackEvent(context, "start")
        // The detector is created once and then reused, so later calls only replace its listener
        // and register it again.
        if (shakeDetector == null) {
            shakeDetector = ShakeDetector(context)
        }

        val detector = shakeDetector
        if (detector != null) {
            detector.listener = ShakeCallback(context, this)
        }
        if (detector != null) {
            val sensorManager = detector.context.getSystemService("sensor") as SensorManager
            detector.sensorManager = sensorManager
            if (sensorManager != null) {
                // Without an accelerometer, no listener is registered.
                detector.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            }
            if (detector.sensor != null) {
                detector.sensorManager!!.registerListener(detector, detector.sensor, SensorManager.SENSOR_DELAY_GAME)
            }
        }
        // Runs one minute later on the handler's thread, while the battery read starts at once on
        // its own thread.
        handler.postDelayed(ShakeStopTask(2, this), 60000)
        Thread(TaskRunnable(0, context, this)).start()
    }

    override fun trackEventWithParams(
        context: Context,
        type: String,
        params: Map<String, String>
    ) {
        val appKey = ReportConfig.appKey
        val sessionId = ReportConfig.sessionId()
        val validateResult = ReportValidator.isValid(appKey, sessionId)
        if (validateResult) {
            ReportConfig.report(type, params, false)
        }
        sendEvent("xh", type, params)
    }

}
