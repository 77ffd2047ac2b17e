/*
 * Looks up the shot option controls under an existing root: four Groups for toggling sets of
 * views, plus the shutter, cancel and complete controls.
 */
package databinding

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import com.quarolia.zsjl.R

/** Views of layout shot_option (merged into ShotOptionView). */
class ShotOptionBinding(
    val root: View,
    val groupWatermark: Group,
    val groupPhotoTemplate: Group,
    val groupRestore: Group,
    val ivShutter: ImageView,
    val btnCancel: View,
    val btnComplete: View,
    val groupRestoreAction: Group,
) {
    companion object {
        /**
         * Static for Java callers; any id missing under root makes construction fail on a null
         * argument.
         */
        @JvmStatic
        fun bind(root: View) = ShotOptionBinding(
            root,
            root.findViewById(R.id.group_watermark),
            root.findViewById(R.id.group_photo_template),
            root.findViewById(R.id.group_restore),
            root.findViewById(R.id.iv_shutter),
            root.findViewById(R.id.btn_cancel),
            root.findViewById(R.id.btn_complete),
            root.findViewById(R.id.group_restore_action),
        )
    }
}
