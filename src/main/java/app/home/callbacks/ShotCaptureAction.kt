/*
 * Handles a capture press against the shared ShotSession. When the quota is reached, it
 * deactivates the capture button and completes the shots. Otherwise it prepares an output file and
 * registers a capture request on the camera view, which later resumes in ShotCompletionCallback.
 */
package app.home.callbacks

import callback.ShotCallbackWrapper
import com.quarolia.zsjl.camera.CameraController
import com.quarolia.zsjl.home.HomeActivity
import session.ShotSession

// 拍照：已拍满时结束拍摄，否则登记一次拍摄请求
internal class ShotCaptureAction(
    private val activity: HomeActivity
) : () -> Unit {

    override fun invoke() {
        // Example: with config.count 3 and three stored shots, isFull is true; with no config it
        // is false whatever the list size.
        val isFull = ShotSession.config != null &&
            ShotSession.shots.size >= (ShotSession.config?.count ?: 0)
        if (isFull) {
            activity.binding.captureButton.setActive(false)
            activity.completeShots(true)
        } else {
            val controller = activity.cameraXController
            val onCompleted = ShotCompletionCallback(activity)
            // The directory must exist before createFile writes into it.
            controller.shotDirectory().mkdirs()
            val outputPath = CameraController.createFile(controller.shotDirectory(), ".shot").absolutePath
            val cameraView = controller.cameraView
            val captureState = cameraView.shotCaptureState
            // 仅在没有待处理的拍摄请求时登记新请求
            if (!captureState.pending) {
                captureState.outputPath = outputPath
                captureState.onCompleted = ShotCallbackWrapper(onCompleted)
                captureState.pending = true
            }
        }
    }
}
