/*
 * Forwards a click on the filter option to the photo option view's listener; nothing happens when
 * no listener is set.
 */
package handlers

import android.view.View
import com.quarolia.zsjl.home.ui.TakePhotoOptionView

/** The filter group of the photo bar: tells the host. */
class FilterClickAction(val kind: Int, private val view: TakePhotoOptionView) : View.OnClickListener {
    override fun onClick(v: View) {
        view.optionListener?.onFilterClick()
    }
}
