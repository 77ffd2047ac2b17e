/*
 * Holds the capture request and swipe state shared between callers and the GL camera view. Callers
 * fill outputPath and onCompleted before setting pending, because the setter calls onRequest
 * immediately.
 */
package capture

import android.widget.Scroller
import callback.ShotCallbackWrapper

/**
 * State the GL camera view shares with its callers: the pending capture request and the swipe
 * gesture. Setting [pending] to true asks the view (through [onRequest]) to answer the request.
 */
class ShotCaptureState(scroller: Scroller, private val onRequest: () -> Unit) {
    var outputPath: String? = null
    var onCompleted: ShotCallbackWrapper? = null
    var pending = false
        set(value) {
            field = value
            // Only true triggers a request; setting it back to false just clears the flag.
            if (value) onRequest()
        }
    val swipe = Swipe(scroller)

    class Swipe(val scroller: Scroller) {
        var animating = false
        var downTime = 0L
        /** -1 while no drag is active. */
        var x = -1
        var distance = 0
        var width = 0
        var direction = 0
        var finished = false
    }
}
