package d2

import android.view.View
import com.quarolia.zsjl.home.ui.ShotOptionView

/** The watermark group of the continuous-shot bar: tells the host. */
class ShotWatermarkClickListener(val kind: Int, private val view: ShotOptionView) : View.OnClickListener {
    override fun onClick(v: View) {
        view.onShotOptionsListener?.onWatermarkClick()
    }
}
