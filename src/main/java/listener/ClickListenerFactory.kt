/*
 * A click listener that acts by kind. Kind 3 closes the target, which must be a TeamIntroActivity;
 * every other kind does nothing.
 */
package listener

import android.view.View
import com.quarolia.zsjl.team.TeamIntroActivity

/** kind 3: the team intro's back button closes the page. */
class ClickListenerFactory(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            3 -> (target as TeamIntroActivity).finish()
        }
    }
}
