/*
 * For kind 3, registers a login callback tied to the team intro page and starts the one-key login;
 * every other kind does nothing.
 */
package listener

import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import com.quarolia.zsjl.team.TeamIntroActivity
import com.quarolia.zsjl.team.TeamLoginCallback

/** kind 3: the team intro's pay/join button; logs in first, then the team info is loaded again. */
class SwitchClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            3 -> {
                val activity = target as TeamIntroActivity
                // The callback is set before the login starts so that the login result comes back
                // to this page and its toggle listener.
                PhoneLoginHelper.setLoginCallBack(
                    TeamLoginCallback(activity, TeamIntroActivity.ToggleListener(activity))
                )
                PhoneLoginHelper.startOneKeyLogin(activity)
            }
        }
    }
}
