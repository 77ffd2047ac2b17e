/*
 * Reacts to login events raised from the settings screen: button clicks and shown pages are sent
 * to Analytics, and login success and failure are reported and shown by toast. Success also
 * refreshes the settings fragment. Huawei login closes the phone login page and runs through
 * PaySdk with its own listener, which shows the fragment's loading dialog at start and dismisses
 * it on success or error.
 */
package login

import android.content.Context
import android.widget.Toast
import analytics.Analytics
import com.callaren.phonelogin.PhoneLoginHelper
import com.quarolia.zsjl.R
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.entity.User
import com.tools.pay.platform.loginHuawei
import app.ui.LoadingDialog
import phonelogin.LoginCallbackBase

class SettingLoginCallback(
	private val context: Context,
	private val fragment: SettingFragment
) : LoginCallbackBase() {
	override fun onLoginStart(type: String) {
	}

	override fun onLoginSuccess(type: String) {
		PaySdk.onLoginSuccess()
		// The reporter is nullable, so when none is set the event is skipped silently.
		Analytics.reporter?.invoke("login_ss", mapOf(
			"login_type" to type,
			"source" to "setting"
		), 0)
		Toast.makeText(context, R.string.login_success, Toast.LENGTH_SHORT).show()
		fragment.refreshSettings()
	}

	override fun onLoginFailed(type: String, code: String, reason: String, msg: String) {
		// Code and reason are joined with an underscore, e.g. code 401 and reason H4002 give
		// 401_H4002, which both the report and the message lookup below use.
		val detailedError = "${code}_${reason}"
		Analytics.reporter?.invoke("login_fail", mapOf(
			"login_type" to type,
			"reason" to detailedError
		), 0)

		// One-key login failures get their own message and skip the code lookup.
		if (type == "one_key_login") {
			Toast.makeText(context, R.string.one_key_login_fail, Toast.LENGTH_SHORT).show()
			return
		}

		val resId = when (detailedError) {
			"-1_net_err" -> R.string.login_network_error
			"401_H4002" -> R.string.err_sign_already_success
			"300_H3017" -> R.string.login_canceled
			else -> R.string.login_unknown_error
		}
		Toast.makeText(fragment.requireContext(), resId, Toast.LENGTH_SHORT).show()
	}

	override fun onAuthCodeClick() {
		Analytics.reporter?.invoke("login_btn_click", mapOf(
			"btn_name" to "get_auth_code_btn_click"
		), 0)
	}

	override fun onOneKeyLoginClick() {
		Analytics.reporter?.invoke("login_btn_click", mapOf(
			"btn_name" to "one_key_login_btn_click"
		), 0)
	}

	override fun onCodeLoginClick() {
		Analytics.reporter?.invoke("login_btn_click", mapOf(
			"btn_name" to "code_login_click"
		), 0)
	}

	override fun onRetryAuthClick() {
		Analytics.reporter?.invoke("login_btn_click", mapOf(
			"btn_name" to "retry_auth_btn_click"
		), 0)
	}

	override fun onLoginPageOpened(type: String) {
		// Only the dire_open type is reported; other page types send nothing.
		if (type == "dire_open") {
			Analytics.reporter?.invoke("login_page_show", mapOf(
				"page" to "code_login_show"
			), 0)
		}
	}

	override fun onOneKeyPageShown() {
		Analytics.reporter?.invoke("login_page_show", mapOf(
			"page" to "one_key_show"
		), 0)
	}

	override fun onHuaweiLogin(type: String) {
		PhoneLoginHelper.closeLoginPage()
		Analytics.reporter?.invoke("login_btn_click", mapOf(
			"btn_name" to "hw_login_click"
		), 0)
		PaySdk.loginHuawei(fragment.requireActivity(), object : LoginListener {
			override fun onStart() {
				if (fragment.loadingDialog == null) {
					fragment.activity?.run { fragment.loadingDialog = LoadingDialog(this) }
				}
				fragment.loadingDialog?.show()
			}

			override fun onSuccess(user: User?) {
				// PaySdk.onLoginSuccess is called only with a non-null user, but the success
				// event, dialog dismissal and refresh happen either way.
				if (user != null) {
					PaySdk.onLoginSuccess()
				}
				Analytics.reporter?.invoke("login_ss", mapOf(
					"login_type" to "hw",
					"source" to "setting"
				), 0)
				fragment.loadingDialog?.dismiss()
				fragment.refreshSettings()
			}

			override fun onError(errCode: Int, messageInfo: String, message: String) {
				val detailedReason = "${errCode}_$messageInfo"
				Analytics.reporter?.invoke("login_fail", mapOf(
					"login_type" to "hw",
					"reason" to detailedReason
				), 0)
				fragment.loadingDialog?.dismiss()
				// Only messageInfo decides the message here; the error code is used just in the
				// report.
				val resId = when (messageInfo) {
					"H3017" -> R.string.login_canceled
					else -> R.string.login_unknown_error
				}
				Toast.makeText(fragment.requireActivity(), resId, Toast.LENGTH_SHORT).show()
			}
		})
	}
}
