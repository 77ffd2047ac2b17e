/*
 * Delivers a captured bitmap to its callback on the main thread. When called there it runs at
 * once; from any other thread it is posted to the main looper.
 */
package callback

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

/** Lets the camera view's render thread hand a captured frame to a main-thread callback. */
class ShotCallbackWrapper(private val callback: (Bitmap) -> Unit) {
    fun onCaptured(bitmap: Bitmap) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback(bitmap)
        } else {
            Handler(Looper.getMainLooper()).post { callback(bitmap) }
        }
    }
}
