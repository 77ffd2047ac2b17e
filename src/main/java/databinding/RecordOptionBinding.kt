/*
 * Binds the record option controls by looking them up under an existing root, so it inflates
 * nothing; each Group field shows or hides its referenced views together.
 */
package databinding

import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.quarolia.zsjl.R

/** Views of layout record_option (merged into RecordOptionView). */
class RecordOptionBinding(
    val root: View,
    val groupWatermark: Group,
    val groupSwitch: Group,
    val groupPause: Group,
    val ivShutter: View,
    val ivPauseResume: ImageView,
    val ivRecord: ImageView,
    val ivSave: ImageView,
    val tvPauseResume: TextView,
    val tvSave: TextView,
    val tvDuration: Chronometer,
) {
    companion object {
        /**
         * JvmStatic lets Java call bind directly on the class instead of through Companion.
         */
        @JvmStatic
        fun bind(root: View) = RecordOptionBinding(
            root,
            root.findViewById(R.id.group_watermark),
            root.findViewById(R.id.group_switch),
            root.findViewById(R.id.group_pause),
            root.findViewById(R.id.iv_shutter),
            root.findViewById(R.id.iv_pause_resume),
            root.findViewById(R.id.iv_record),
            root.findViewById(R.id.iv_save),
            root.findViewById(R.id.tv_pause_resume),
            root.findViewById(R.id.tv_save),
            root.findViewById(R.id.tv_duration),
        )
    }
}
