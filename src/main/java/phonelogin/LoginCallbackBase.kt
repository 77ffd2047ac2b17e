package phonelogin

import android.widget.Toast
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R

/**
 * The one base of the hosts' login callbacks. Events the hosts know under several names forward
 * by default to the next name, so whichever one a host overrides receives the event.
 */
abstract class LoginCallbackBase {
    open fun onLoginStart(type: String) {}
    open fun onLoginSuccess(type: String) {}
    open fun onLoginFailed(type: String, code: String, reason: String, msg: String) {}
    open fun onLoginCanceled(type: String) {}
    open fun onAuthFailed(code: String, msg: String) {}
    open fun onOneKeyLoginFailed() {}
    open fun onSubmitVerify() {}
    open fun onCodeLoginClick() {}
    open fun onOneKeyLoginClick() {}
    open fun onRetryAuthClick() {}

    open fun onEvent(type: String, code: String, reason: String, msg: String) = onLoginFailed(type, code, reason, msg)
    open fun onFail() = onOneKeyLoginFailed()
    open fun onOpenType(type: String) = onLoginPageOpened(type)
    open fun onLoginPageOpened(type: String) = onDirectOpen(type)
    open fun onDirectOpen(type: String) = onCodeLoginPageOpen(type)
    open fun onCodeLoginPageOpen(type: String) {}
    open fun onAuthPageShown() = onOneKeyPageShown()
    open fun onOneKeyPageShown() = onOneKeyPageShow()
    open fun onOneKeyPageShow() {}
    open fun onGetAuthCodeClick() = onAuthCodeClick()
    open fun onAuthCodeClick() {}
    open fun onHuaweiLoginClick(type: String) = onHuaweiLogin(type)
    open fun onHuaweiLogin(type: String) {}

    // Third-party buttons of the no-SMS page: they act only once the agreement is accepted.
    // Only Huawei has a host handler in this app; the others just run next.
    fun huaweiLoginBtnClick(next: () -> Unit) = agreed { onHuaweiLoginClick(PhoneLoginHelper.mHuaweiBtnPair.first); next() }
    fun honorLoginBtnClick(next: () -> Unit) = agreed(next)
    fun aliLoginBtnClick(next: () -> Unit) = agreed(next)
    fun weiXinLoginBtnClick(next: () -> Unit) = agreed(next)

    fun closeClick() = onLoginCanceled("no_sms_login")

    private fun agreed(action: () -> Unit) {
        if (PhoneLoginHelper.smsPrivacyState) action()
        else Toast.makeText(PhoneLoginHelper.application, R.string.str_pl_agree_tip, Toast.LENGTH_SHORT).show()
    }
}
