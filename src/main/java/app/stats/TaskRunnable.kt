/*
 * Runnable that does one of three jobs by kind: 0 reads the battery percentage and reports it as
 * battery_inf, 1 turns a touch event into swipe state on a GLCameraView, and any other kind hands
 * a JSON object to an HttpRequest callback. Swipe state keeps x at -1 while no drag is live. A
 * down records the start, moves set direction and distance, and an up starts the scroller to
 * finish or undo the swipe.
 */
package app.stats

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.view.MotionEvent
import android.widget.Scroller
import analytics.AnalyticsLogger
import capture.ShotCaptureState
import com.melody.opengl.camerax.GLCameraView
import org.json.JSONObject
import applog.HttpRequest
import kotlin.math.abs

class TaskRunnable(private val kind: Int, private val target: Any?, private val arg: Any?) : Runnable {

    override fun run() {
        when (this.kind) {
            0 -> {
                val context = this.target as Context
                val analytics = this.arg as CustomAnalytics
                val eventMap = HashMap<String, String>()
                val batterySb = StringBuilder()
                val batteryManager = context.getSystemService(BatteryManager::class.java) as BatteryManager
                var batteryLevel = 0
                try {
                    batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                    // Falls back to the sticky battery broadcast when the property is not
                    // positive; level 45 of scale 50 gives 45 * 100 / 50 = 90.
                    if (batteryLevel <= 0) {
                        val batteryStatus: Intent = context.applicationContext.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))!!
                        val level: Int = batteryStatus.getIntExtra("level", 0)
                        val scale: Int = batteryStatus.getIntExtra("scale", 1)
                        batteryLevel = level * 100 / scale
                    }
                } catch (exception: Exception) {
                    if (AnalyticsLogger.debug) {
                        exception.printStackTrace()
                    }
                }
                eventMap["battery"] = batterySb.append(batteryLevel).append('%').toString()
                analytics.trackEventWithParams(context, "battery_inf", eventMap)
            }
            1 -> {
                val view = this.target as GLCameraView
                val ev = this.arg as MotionEvent
                val state: ShotCaptureState = view.shotCaptureState
                // Touches that arrive while an animation runs are dropped.
                if (state.swipe.animating) {
                    return
                }
                // Other actions are ignored.
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> swipeDown(state, ev)
                    MotionEvent.ACTION_UP -> swipeUp(state)
                    MotionEvent.ACTION_MOVE -> swipeMove(state, ev)
                }
            }
            else -> {
                val http = this.target as HttpRequest
                val obj = this.arg as JSONObject
                http.callback.onSuccess(obj)
            }
        }
    }

    private fun swipeDown(state: ShotCaptureState, ev: MotionEvent) {
        state.swipe.downTime = System.currentTimeMillis()
        state.swipe.x = ev.x.toInt()
    }

    private fun swipeUp(state: ShotCaptureState) {
        // Without a live drag (x is -1) or with zero distance moved, there is nothing to finish or
        // undo.
        if (state.swipe.x == -1) {
            return
        }
        if (state.swipe.distance == 0) {
            return
        }
        state.swipe.animating = true
        state.swipe.x = -1
        val duration = System.currentTimeMillis() - state.swipe.downTime
        // Finishes on a quick fling (under 200 ms and over 50 px) or on a drag past a quarter of
        // the width; with width 800, a distance of 250 finishes because 250 > 200.
        val finish = duration < 200 && state.swipe.distance > 50 || state.swipe.distance > state.swipe.width / 4
        val scroller: Scroller = state.swipe.scroller
        if (finish) {
            // Scrolls the rest of the width, taking less time the further the drag got: 250 of 800
            // gives 100 * (1 - 0.3125) = 68 ms.
            scroller.startScroll(state.swipe.distance, 0, state.swipe.width - state.swipe.distance, 0, (100 * (1 - state.swipe.distance.toFloat() / state.swipe.width)).toInt())
            state.swipe.finished = true
        } else {
            // Scrolls back to 0 in time proportional to the distance: 150 of 800 gives 18 ms.
            scroller.startScroll(state.swipe.distance, 0, -state.swipe.distance, 0, (state.swipe.distance.toFloat() / state.swipe.width * 100).toInt())
            state.swipe.finished = false
        }
    }

    private fun swipeMove(state: ShotCaptureState, ev: MotionEvent) {
        if (state.swipe.x == -1) {
            return
        }
        val curX = ev.x.toInt()
        // A move at or left of the start counts as direction -1, while distance stays the absolute
        // gap.
        if (curX <= state.swipe.x) {
            state.swipe.direction = -1
        } else {
            state.swipe.direction = 1
        }
        state.swipe.distance = abs(curX - state.swipe.x)
    }
}
