/*
 * Configures the shared PickerController for single, video-free selection, attaches a
 * PickerListener and AlbumPageShownTracker, and opens it on the activity only after every setting
 * has been assigned.
 */
package app.home.callbacks

import com.quarolia.zsjl.home.HomeActivity
import com.quarolia.zsjl.picker.PickerController

// 配置并打开相册选择器
internal class PickerSetupAction(
    private val activity: HomeActivity
) : () -> Unit {

    override fun invoke() {
        PickerController.reset()
        PickerController.showVideo = false
        PickerController.multiSelect = false
        PickerController.listener = PickerListener(activity)
        PickerController.onPageShown = AlbumPageShownTracker
        PickerController.open(activity)
    }
}
