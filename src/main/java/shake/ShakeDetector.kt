/*
 * Divides each accelerometer axis by standard gravity, combines them into one magnitude, and
 * reports a shake to the listener when the magnitude is over the threshold and outside the quiet
 * window.
 */
package shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import kotlin.math.sqrt

/**
 * Accelerometer listener that reports a shake when the acceleration passes 2.7 g, at most once
 * every 500 ms. The owner registers it with sensorManager and sensor.
 */
class ShakeDetector(val context: Context) : SensorEventListener {
    interface Listener {
        fun onShake()
    }

    var listener: Listener? = null
    var sensorManager: SensorManager? = null
    var sensor: Sensor? = null
    private var lastShakeTime = 0L

    override fun onSensorChanged(event: SensorEvent) {
        // Readings with fewer than three axes are ignored.
        if (event.values.size < 3) return
        val gX = event.values[0] / SensorManager.GRAVITY_EARTH
        val gY = event.values[1] / SensorManager.GRAVITY_EARTH
        val gZ = event.values[2] / SensorManager.GRAVITY_EARTH
        // At rest the magnitude is about 1. For example, a reading of (20, 20, 10) m/s² becomes
        // about (2.04, 2.04, 1.02) g, which gives about 3.06 and counts as a shake.
        val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            val now = SystemClock.elapsedRealtime()
            // Zero means no shake has been seen yet, so the first one is always reported. Shakes
            // inside the window are skipped without moving the window forward.
            if (lastShakeTime != 0L && now - lastShakeTime < SHAKE_SLOP_TIME_MS) return
            lastShakeTime = now
            // When no listener is set, the time is still recorded but no one is notified.
            listener?.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object {
        private const val SHAKE_THRESHOLD_GRAVITY = 2.7f
        private const val SHAKE_SLOP_TIME_MS = 500L
    }
}
