/*
 * Click handler that dismisses the privacy dialog first and then finishes the launcher, together
 * with the activities below it that share its affinity.
 */
package core

import android.view.View
import com.quarolia.zsjl.LauncherActivity
import common.PrivacyDialog

/** Privacy dialog "exit": closes the dialog and quits the app. */
class ExitClickListener(private val activity: LauncherActivity, private val dialog: PrivacyDialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        activity.finishAffinity()
    }
}
