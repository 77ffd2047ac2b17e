/*
 * Handles a press on the confirm dialog's button: shows the fragment's loading dialog and runs
 * ClearLoginTask on the IO dispatcher. Back on the lifecycle scope's thread, it reports the result
 * by toast. On success it also clears PaySdk, clears the view model's data, refreshes the settings
 * and dismisses the confirm dialog.
 */
package login

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.quarolia.zsjl.R
import com.tools.pay.PaySdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import confirmdialog.ConfirmDialog
import account.ClearLoginTask
import app.ui.LoadingDialog
import android.widget.Toast

class ConfirmClearDataLambda(
	private val activity: FragmentActivity,
	private val fragment: SettingFragment,
	private val dialog: ConfirmDialog
) : (Dialog) -> Boolean {
	override fun invoke(p1: Dialog): Boolean {
		activity.lifecycleScope.launch {
			// The loading dialog is created once and kept on the fragment, so later runs reuse it.
			if (fragment.loadingDialog == null) {
				fragment.activity?.run { fragment.loadingDialog = LoadingDialog(this) }
			}
			fragment.loadingDialog?.show()

			val clearSuccess = withContext(Dispatchers.IO) {
				ClearLoginTask().invoke()
			}

			if (!clearSuccess) {
				Toast.makeText(
					fragment.requireContext(),
					R.string.setting_clear_data_fail,
					Toast.LENGTH_SHORT
				).show()
			} else {
				PaySdk.clearAll()
				Toast.makeText(
					fragment.requireContext(),
					R.string.setting_clear_data_success,
					Toast.LENGTH_SHORT
				).show()

				try {
					fragment.viewModel.clearData()
				} catch (e: Throwable) {
					// Failures are ignored; the settings are refreshed either way.
				}

				fragment.refreshSettings()
				dialog.dismiss()
			}

			// Runs after either branch, so the loading dialog is closed on failure as well as
			// after the success steps.
			fragment.loadingDialog?.dismiss()
		}
		return true
	}
}
