// Stand-in for the melody GL camera view (CameraX preview + GL renderer, not served): draws nothing, answers a pending capture with a blank bitmap of its size.
package com.melody.opengl.camerax

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Scroller
import androidx.camera.core.Camera
import app.stats.TaskRunnable
import capture.ShotCaptureState

class GLCameraView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** The bound camera; none on this machine. */
    var camera: Camera? = null
    var previewing = false
        private set
    var lensFront = false
        private set
    var filterIndex = 0
        private set

    val shotCaptureState = ShotCaptureState(Scroller(context)) { post { answerCapture() } }

    fun startPreview() {
        previewing = true
    }

    fun switchCamera() {
        lensFront = !lensFront
    }

    fun nextFilter() {
        filterIndex++
    }

    private fun answerCapture() {
        val state = shotCaptureState
        if (!state.pending) return
        val frame = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val callback = state.onCompleted
        state.onCompleted = null
        state.pending = false
        callback?.onCaptured(frame)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shotCaptureState.swipe.width = w
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        post(TaskRunnable(1, this, MotionEvent.obtain(event)))
        post(settle)
        return true
    }

    /** Runs the settle scroll a swipe release starts, then lets touches in again. */
    private val settle = object : Runnable {
        override fun run() {
            val swipe = shotCaptureState.swipe
            if (!swipe.animating) return
            if (swipe.scroller.computeScrollOffset()) {
                postOnAnimation(this)
            } else {
                swipe.animating = false
                swipe.distance = 0
            }
        }
    }
}
