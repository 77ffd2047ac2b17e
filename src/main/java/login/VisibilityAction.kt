/*
 * Shows the panel indicator for a positive value and hides it otherwise; nothing happens when
 * there is no panel binding.
 */
package login

import android.view.View

class VisibilityAction(private val owner: SettingFragment) : (Int) -> Unit {

    override fun invoke(p1: Int) { // 0: gone, {1,..}: visible
        owner.panelBinding?.indicator?.visibility = if (p1 > 0) View.VISIBLE else View.GONE
    }

}
