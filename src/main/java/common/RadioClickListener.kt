/*
 * Click listener whose behaviour is chosen by kind; every other kind is ignored.
 */
package common

import android.view.View
import android.widget.CompoundButton
import login.RadioItem

/** kind 2: a settings radio row; passes the button's new checked state to the row's listener. */
class RadioClickListener(private val position: Int, private val kind: Int, private val target: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> {
                val item = target as RadioItem
                // CompoundButton toggles itself before calling click listeners, so this is already
                // the new state; a view that is not a CompoundButton fails the cast.
                val checked = (v as CompoundButton).isChecked
                item.onCheckedChange(position, checked)
            }
        }
    }
}
