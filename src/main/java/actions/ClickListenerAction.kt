/*
 * Forwards a click to the photo bar's option listener as a watermark click; while no listener is
 * set, the click does nothing.
 */
package actions

import android.view.View
import com.quarolia.zsjl.home.ui.TakePhotoOptionView

/** The watermark group of the photo bar: tells the host. */
class ClickListenerAction(val kind: Int, private val view: TakePhotoOptionView) : View.OnClickListener {
    override fun onClick(v: View) {
        view.optionListener?.onWatermarkClick()
    }
}
