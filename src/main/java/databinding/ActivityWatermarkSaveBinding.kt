/*
 * Inflates activity_watermark_save and finds the name, reset, title, remark and done views that
 * WatermarkSaveActivity wires up.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quarolia.zsjl.R

/** View binding of layout activity_watermark_save. */
class ActivityWatermarkSaveBinding(
    val root: LinearLayout,
    val tvName: TextView,
    val btnNameReset: View,
    val tvTitle: TextView,
    val tvRemark: TextView,
    val btnDone: View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityWatermarkSaveBinding {
            // Inflated without a parent, so the root's layout_ attributes are dropped; the cast
            // requires a LinearLayout root.
            val root = inflater.inflate(R.layout.activity_watermark_save, null, false) as LinearLayout
            // The title and remark must be TextViews because their text is set, while the reset
            // and done buttons only need to be Views.
            return ActivityWatermarkSaveBinding(
                root,
                root.findViewById(R.id.watermark_name),
                root.findViewById(R.id.watermark_name_reset),
                root.findViewById(R.id.watermark_title),
                root.findViewById(R.id.watermark_remark),
                root.findViewById(R.id.watermark_done),
            )
        }
    }
}
