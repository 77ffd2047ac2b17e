/*
 * Clears login data off the main thread, then reports success or failure by toast. On success it
 * clears the view model's data, refreshes and resets the settings fragment, and ends its loading
 * state.
 */
package login

import androidx.lifecycle.lifecycleScope
import com.quarolia.zsjl.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import account.ClearLoginTask
import android.widget.Toast

class LaunchClearAllLambda(
	private val fragment: SettingFragment
) : () -> Unit {
	override fun invoke() {
		fragment.lifecycleScope.launch {
			val success = withContext(Dispatchers.IO) {
				ClearLoginTask().invoke()
			}
			if (!success) {
				Toast.makeText(
					fragment.requireContext(),
					R.string.setting_reset_fail,
					Toast.LENGTH_SHORT
				).show()
				// On failure nothing is refreshed or reset; the loading state ends.
				fragment.updateLoading(false)
				// Returning here skips the success path, so refreshSettings and resetState run
				// only after a successful clear.
				return@launch
			}

			Toast.makeText(
				fragment.requireContext(),
				R.string.setting_reset_success,
				Toast.LENGTH_SHORT
			).show()

			try {
				fragment.viewModel.clearData()
			} catch (e: Throwable) {
				// Failures are ignored; the settings are refreshed either way.
			}

			fragment.refreshSettings()
			fragment.resetState()
			fragment.updateLoading(false)
		}
	}
}
