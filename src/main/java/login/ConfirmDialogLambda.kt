/*
 * Dialog button handler that exits the app through ActivityHelper, using the confirm dialog's
 * context.
 */
package login

import android.app.Dialog
import confirmdialog.ConfirmDialog
import utils.ActivityHelper

class ConfirmDialogLambda(
	private val dialog: ConfirmDialog
) : (Dialog) -> Boolean {
	override fun invoke(p1: Dialog): Boolean {
		ActivityHelper.exitApp(dialog.context)
		return false
	}
}
