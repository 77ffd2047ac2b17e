/*
 * On a shake, reports a shake_inf event with shake set to has_shake, then unregisters the owner's
 * detector from its sensor manager and clears its listener so no further shakes reach this
 * callback.
 */
package app.stats

import android.content.Context
import shake.ShakeDetector

class ShakeCallback(private val appContext: Context, private val owner: CustomAnalytics) : ShakeDetector.Listener {
    override fun onShake() {
        val properties = HashMap<String, String>()
        properties["shake"] = "has_shake"
        owner.trackEventWithParams(appContext, "shake_inf", properties)
        val detector = owner.shakeDetector
        if (detector != null) {
            val sensorManager = detector.sensorManager!!
            sensorManager.unregisterListener(detector)
            detector.listener = null
        }
    }
}
