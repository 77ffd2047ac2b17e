/*
 * Dialog handler that calls the fragment's setMode with 0 and removeDefined false.
 */
package login

import android.app.Dialog

class ResetModeLambda(
	private val fragment: SettingFragment
) : (Dialog) -> Boolean {
	override fun invoke(p1: Dialog): Boolean {
		fragment.setMode(0, removeDefined = false)
		return false
	}
}
