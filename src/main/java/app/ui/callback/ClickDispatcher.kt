/*
 * Routes a View click to one of six actions picked by the kind given at construction, and each
 * action casts target to the type it needs. A kind paired with the wrong target fails with a
 * ClassCastException only when the view is clicked, not when the listener is built.
 * UserInfoUpdateHandler builds kind 0 with its SubFeatureFragment for the VIP manager button.
 */
package app.ui.callback

import android.content.ClipboardManager
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.base.subscribe.module.product.SubFeatureFragment
import com.base.subscribe.module.renewal.RenewalManagerActivity
import com.quarolia.zsjl.R
import com.quarolia.zsjl.team.pay.TeamPayActivity
import coroutines.CoroutineLaunch
import page.RetryFragment
import page.RetryFragmentTask
import product.MultiProductFragment
import analytics.AnalyticsLogger
import team.TeamCodeDialog
import widget.ActionDialog

// kind selects which click action this listener performs
class ClickDispatcher(val kind: Int, val target: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = target as SubFeatureFragment
                val context = fragment.getContext()
                // getContext returns null once the fragment is detached, and the click then does
                // nothing.
                if (context != null) {
                    RenewalManagerActivity.launch(context)
                }
            }
            1 -> {
                val fragment = target as MultiProductFragment
                // When showDetainOnExit is set, a back click shows the exit-retention dialog
                // instead of finishing the host activity.
                if (fragment.showDetainOnExit) {
                    fragment.showExitDetainDialog()
                } else {
                    fragment.getActivity()?.finish()
                }
            }
            2 -> {
                val fragment = target as RetryFragment
                // The failed state is cleared before RetryFragmentTask is relaunched in the
                // fragment's lifecycleScope, so the task is cancelled if the fragment's lifecycle
                // ends first.
                fragment.setLoadFailed(false)
                CoroutineLaunch.launch(
                    fragment.lifecycleScope, null, null,
                    RetryFragmentTask(fragment, null), 3
                )
            }
            3 -> {
                val dialog = target as ActionDialog
                val onAction = dialog.onAction
                // the dialog closes unless the action handled the click itself
                if (!(onAction != null && onAction(dialog))) {
                    dialog.dismiss()
                }
            }
            5 -> {
                val dialog = target as TeamCodeDialog
                AnalyticsLogger.report(2, "click", "btn", "ck_copy_team_code_on_dialog")
                // "clipboard" is the value of Context.CLIPBOARD_SERVICE. The team code text shown
                // in the dialog is copied, and then a confirmation toast is shown.
                val clipboard = dialog.getContext().getSystemService("clipboard") as ClipboardManager
                clipboard.setText(dialog.binding().tvTeamCode.getText())
                Toast.makeText(dialog.getContext(), R.string.config_copy, Toast.LENGTH_SHORT).show()
            }
            else -> {
                val activity = target as TeamPayActivity
                // Every kind other than 0 to 3 and 5 falls here and selects pay type 0.
                activity.selectPayType(0)
            }
        }
    }
}
