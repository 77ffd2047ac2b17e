/*
 * Binding for the home screen that inflates activity_home itself and finds each view by id,
 * covering the camera view, the watermark layer, the capture button and the option controls.
 */
package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.melody.opengl.camerax.GLCameraView
import com.quarolia.zsjl.R
import com.quarolia.zsjl.home.ui.BoxStackLayout
import com.quarolia.zsjl.home.ui.CaptureButton
import com.quarolia.zsjl.home.ui.RecordOptionView
import com.quarolia.zsjl.home.ui.ShotOptionView
import com.quarolia.zsjl.home.ui.TabSwitchView
import com.quarolia.zsjl.home.ui.TakePhotoOptionView
import com.quarolia.zsjl.watermark.WatermarkSuitView

/** View binding of layout activity_home. */
class ActivityHomeBinding(
    val root: FrameLayout,
    val cameraView: GLCameraView,
    val watermarkSuitView: WatermarkSuitView,
    val ivFlash: ImageView,
    val ivEntry: ImageView,
    val boxStackLayout: BoxStackLayout,
    val captureButton: CaptureButton,
    val tabSwitchView: TabSwitchView,
    val takePhotoOption: TakePhotoOptionView,
    val recordOption: RecordOptionView,
    val shotOption: ShotOptionView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityHomeBinding {
            // With a null parent the root's own layout_ attributes are ignored, and the cast fails
            // if the layout's root is not a FrameLayout.
            val root = inflater.inflate(R.layout.activity_home, null, false) as FrameLayout
            // Each findViewById takes its type from the matching constructor parameter; an id
            // missing from the layout passes null into a non-null parameter and fails here.
            return ActivityHomeBinding(
                root,
                root.findViewById(R.id.camera_view),
                root.findViewById(R.id.watermark_suit_view),
                root.findViewById(R.id.iv_flash),
                root.findViewById(R.id.iv_entry),
                root.findViewById(R.id.box_stack_layout),
                root.findViewById(R.id.capture_button),
                root.findViewById(R.id.tab_switch_view),
                root.findViewById(R.id.take_photo_option),
                root.findViewById(R.id.record_option),
                root.findViewById(R.id.shot_option),
            )
        }
    }
}
