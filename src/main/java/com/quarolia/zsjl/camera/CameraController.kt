/*
 * Wraps the GL camera view for Home. It exposes the bound camera, keeps torch and recording flags
 * that callers set, picks the photo and shot folders, and requests single frames through the
 * view's ShotCaptureState. File names add a process-wide counter, so names created within the same
 * second stay distinct.
 */
package com.quarolia.zsjl.camera

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import androidx.camera.core.Camera
import callback.ShotCallbackWrapper
import com.melody.opengl.camerax.GLCameraView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/** Home's camera: the GL camera view, its bound CameraX camera, torch and recording state. */
class CameraController(private val context: Context, val cameraView: GLCameraView) {

    val camera: Camera? get() = cameraView.camera

    var torchEnabled = false

    var recording = false

    var recordingPaused = false

    /**
     * getExternalFilesDir returns null when external storage is unavailable, and the app's
     * internal files folder is used instead.
     */
    private fun picturesDir(): File = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir

    fun shotDirectory(): File = File(picturesDir(), "shot")

    fun photoDirectory(): File = File(picturesDir(), "photo")

    /** Asks the camera view for one frame (no raw copy on disk); false while another capture is pending. */
    fun takePicture(onTaken: (Bitmap) -> Unit): Boolean {
        val state = cameraView.shotCaptureState
        // Only one request at a time: while a capture is pending, this returns false without
        // replacing the pending callback.
        if (state.pending) return false
        // outputPath and the callback are set before pending, because setting pending asks the
        // view to answer at once.
        state.outputPath = null
        state.onCompleted = ShotCallbackWrapper(onTaken)
        state.pending = true
        return true
    }

    companion object {
        private val sequence = AtomicInteger()

        /** A new file name in dir: time stamp and sequence number, then suffix. */
        @JvmStatic
        fun createFile(dir: File, suffix: String): File {
            val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            // For example, two calls in the same second give IMG_<stamp>_1.jpg and
            // IMG_<stamp>_2.jpg. Locale.US keeps the stamp's digits in ASCII.
            return File(dir, "IMG_${stamp}_${sequence.incrementAndGet()}$suffix")
        }
    }
}
