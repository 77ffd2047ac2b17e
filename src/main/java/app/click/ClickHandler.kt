/*
 * Click listener that picks its action by kind and casts target to the type that action needs: 0
 * finishes a MemberNoticeActivity, 1 dismisses a TipDialog, 2 copies an invite code, 3 toggles a
 * pay agreement, and any other kind passes the click to VipAccountDialog.
 */
package app.click

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import analytics.AnalyticsLogger
import com.base.subscribe.module.notice.MemberNoticeActivity
import com.quarolia.zsjl.R
import com.quarolia.zsjl.team.invite.InviteActivity
import com.quarolia.zsjl.team.pay.TeamPayActivity
import com.tools.pay.ui.VipAccountDialog
import tip.TipDialog

class ClickHandler(private val kind: Int, private val target: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        // A target whose type does not match its kind throws ClassCastException at click time, not
        // when the handler is built.
        when (kind) {
            0 -> handleMemberNotice(view)
            1 -> handleTipDialog(view)
            2 -> {
                val activity = target as InviteActivity
                // The click is logged before the copy, so it is recorded even if the copy or toast
                // then fails.
                AnalyticsLogger.logEvent(2, "click", "btn", "ck_copy_team_code_on_page")
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setText(activity.binding.codeView.text)
                Toast.makeText(activity, R.string.config_copy, Toast.LENGTH_SHORT).show()
            }
            3 -> {
                val activity = target as TeamPayActivity
                // Passes the opposite of the view's activated state, so each click flips the
                // agreement.
                activity.updateAgreement(!view.isActivated)
            }
            else -> {
                val dialog = target as com.tools.pay.ui.VipAccountDialog
                VipAccountDialog.handleClick(dialog, view)
            }
        }
    }

    private fun handleMemberNotice(view: View) {
        val activity = target as MemberNoticeActivity
        activity.finish()
    }

    private fun handleTipDialog(view: View) {
        val dialog = target as TipDialog
        dialog.dismiss()
    }
}
