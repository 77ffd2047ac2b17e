/*
 * Stores a finished capture inside the activity's lifecycle scope. It renders the watermark
 * foreground to a bitmap, merges that with the captured bitmap, rotates the result by the
 * watermark view's degrees and appends it to ShotSession.shots. Then, on the main thread, it
 * updates the shot state and fills the next box.
 */
package app.home.callbacks

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import com.quarolia.zsjl.home.HomeActivity
import common.BitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.ShotSession

// 拍摄完成回调：合成水印后保存到本次拍摄，并推进格子进度
internal class ShotCompletionCallback(
    private val activity: HomeActivity
) : (Bitmap) -> Unit {

    override fun invoke(lutBitmap: Bitmap) {
        activity.lifecycleScope.launch {
            val layout = BitmapUtils.fromView(activity.binding.watermarkSuitView.getForegroundLayout())
            val merged = HomeActivity.mergeConfig(activity, lutBitmap, layout)
            // When the merge returns null, the shot is dropped: nothing is stored and no UI
            // changes.
            if (merged != null) {
                val rotatedShot = BitmapUtils.rotate(merged, activity.binding.watermarkSuitView.getDegrees())
                val session = ShotSession
                session.shots.add(rotatedShot)
                activity.lifecycleScope.launch {
                    withContext(Dispatchers.Main) {
                        activity.updateShotState(true)
                        val boxStack = activity.binding.boxStackLayout
                        val pos = boxStack.currentIndex
                        // The guard stops the index at maxCount, so with currentIndex 4 and
                        // maxCount 4, extra shots leave the boxes unchanged.
                        if (pos < boxStack.maxCount) {
                            boxStack.setBoxState(pos, true)
                            boxStack.currentIndex++
                        }
                    }
                }
            }
        }
    }
}
