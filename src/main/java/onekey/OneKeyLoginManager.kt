/*
 * Keeps the one-key login's SDK helper and token, and sends the access token to the login server.
 * A success ends in PhoneLoginHelper.loginSuccess. A server failure reports onLoginFailed, may
 * open the code-login page, and quits the SDK login page.
 */
package onekey

import android.app.Activity
import api.LoginService
import api.jsonBody
import api.send
import app.ui.callback.MixedCallback
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.page.PlNoteLoginActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/** State of the one-key login and its exchange with the login server. */
object OneKeyLoginManager {
    var isSdkAuthed = false
    var mAccessToken: String? = null
    var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null
    val authHelper get() = mPhoneNumberAuthHelper

    /**
     * Logs in with the SDK token. A refusal is reported and falls back to the code-login page; a
     * network error goes to MixedCallback kind 2, which does the same.
     */
    fun execOneKeyLogin(activity: Activity, service: LoginService, bean: OneKeyLoginRequestBean) {
        PhoneLoginHelper.mPlCallback?.onLoginStart("one_key_login")
        service.oneKeyLogin(jsonBody("accessToken" to bean.accessToken)).send(
            { PhoneLoginHelper.loginSuccess("one_key_login", it) },
            { code, reason, msg ->
                PhoneLoginHelper.mPlCallback?.onLoginFailed("one_key_login", code, reason, msg)
                // The code-login page opens in mode 4 only when the one-key UI is not hidden; the
                // SDK page is quit in both cases.
                if (!PhoneLoginHelper.isHideOneKeyUI()) PlNoteLoginActivity.start(activity, 4)
                mPhoneNumberAuthHelper?.quitLoginPage()
            },
            { MixedCallback(2, activity).invoke(it) })
    }
}
