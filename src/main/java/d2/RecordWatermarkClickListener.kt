package d2

import android.view.View
import com.quarolia.zsjl.home.ui.RecordOptionView

/** The watermark group of the video bar: tells the host. */
class RecordWatermarkClickListener(val kind: Int, private val view: RecordOptionView) : View.OnClickListener {
    override fun onClick(v: View) {
        view.onRecordOptionListener?.onWatermarkClick()
    }
}
