/*
 * A click listener that, for kind 2, records privacy consent for the launcher activity, closes the
 * optional dialog and resumes the launch; any other kind does nothing.
 */
package action

import android.app.Dialog
import android.view.View
import com.quarolia.zsjl.LauncherActivity
import settings.SettingsPrefs

/** kind 2: the privacy dialog's accept button stores consent, closes the dialog and goes on launching. */
class AcceptClickListener(
    private val kind: Int,
    private val target: Any,
    private val dialog: Dialog? = null,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> {
                // For kind 2 the target must be a LauncherActivity, or this cast throws.
                val activity = target as LauncherActivity
                SettingsPrefs.instance.get(activity)?.setPrivacyAccepted(true)
                dialog?.dismiss()
                activity.prepareLaunch()
            }
        }
    }
}
