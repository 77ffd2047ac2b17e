/*
 * Handles events from the phone login flow for the team page. Each event is reported through
 * Analytics.reporter, which is nullable, so reports are skipped when no reporter is set. Failures
 * are turned into a toast chosen from the code and reason. A Huawei login click closes the phone
 * login page and runs PaySdk.loginHuawei on the activity, showing loading from onStart until
 * success or error. loginCallback receives true after a Huawei success and false after any other
 * login success.
 */
package com.quarolia.zsjl.team

import android.widget.Toast
import com.callaren.phonelogin.PhoneLoginHelper
import com.quarolia.zsjl.R
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.entity.User
import com.tools.pay.platform.loginHuawei
import phonelogin.LoginCallbackBase
import analytics.Analytics

class TeamLoginCallback(val activity: TeamIntroActivity, val loginCallback: (Boolean) -> Unit) :
    LoginCallbackBase() {
    override fun onLoginFailed(type: String, code: String, reason: String, msg: String) {
        // The reason is sent as code_reason, the same key the toast lookup below uses.
        Analytics.reporter?.invoke(
            "login_fail",
            mapOf(
                "login_type" to type,
                "reason" to "${code}_${reason}"
            ),
            0
        )
        // One-key failures always get the same message, whatever the code and reason are.
        if (type == "one_key_login") {
            Toast.makeText(activity, R.string.one_key_login_fail, Toast.LENGTH_SHORT).show()
        } else {
            // For example, code "300" and reason "H3017" form "300_H3017" and give login_canceled.
            // An unlisted pair such as "500_x" falls to login_unknown_error.
            val text: Int = when ("${code}_${reason}") {
                "-1_net_err" -> {
                    R.string.login_network_error
                }
                "300_H3017" -> {
                    R.string.login_canceled
                }
                "401_H4002" -> {
                    R.string.err_sign_already_success
                }
                else -> {
                    R.string.login_unknown_error
                }
            }

            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDirectOpen(type: String) {
        // Only "dire_open" is reported, and any other type does nothing.
        if (type == "dire_open") {
            // 直接跳转验证码登录
            Analytics.reporter?.invoke(
                "login_page_show",
                mapOf(
                    "page" to "code_login_show"
                ),
                0
            )
        }
    }

    override fun onCodeLoginClick() {
        Analytics.reporter?.invoke(
            "login_btn_click",
            mapOf(
                "btn_name" to "code_login_click"
            ),
            0
        )
    }

    override fun onGetAuthCodeClick() {
        Analytics.reporter?.invoke(
            "login_btn_click",
            mapOf(
                "btn_name" to "get_auth_code_btn_click"
            ),
            0
        )
    }

    override fun onRetryAuthClick() {
        Analytics.reporter?.invoke(
            "login_btn_click",
            mapOf(
                "btn_name" to "retry_auth_btn_click"
            ),
            0
        )
    }

    override fun onOneKeyPageShown() {
        // 一键登录页面显示
        Analytics.reporter?.invoke(
            "login_page_show",
            mapOf(
                "page" to "one_key_show"
            ),
            0
        )
    }

    override fun onOneKeyLoginClick() {
        // 一键登录按钮点击
        Analytics.reporter?.invoke(
            "login_btn_click",
            mapOf(
                "btn_name" to "one_key_login_btn_click"
            ),
            0
        )
    }

    override fun onHuaweiLoginClick(type: String) {
        // 华为账号快捷登录
        PhoneLoginHelper.closeLoginPage()

        Analytics.reporter?.invoke(
            "login_btn_click", mapOf(
                "btn_name" to "hw_login_click"
            ),
            0
        )

        // Inside with(activity), showLoading and dismissLoading resolve against the activity, and
        // this is the activity passed to loginHuawei.
        with(activity) {
            PaySdk.loginHuawei(this, object : LoginListener {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(user: User?) {
                    // PaySdk.onLoginSuccess runs only for a non-null user. The report,
                    // dismissLoading and the callback still run when user is null.
                    user?.let {
                        PaySdk.onLoginSuccess()
                    }

                    Analytics.reporter?.invoke(
                        "login_ss",
                        mapOf(
                            "login_type" to "hw",
                            "source" to "team",
                        ),
                        0
                    )

                    dismissLoading()

                    // true tells the caller the login came through Huawei.
                    loginCallback.invoke(true)
                }

                override fun onError(code: Int, messageInfo: String, message: String) {
                    // messageInfo carries the reason code, e.g. "H3017" for a cancelled login.
                    Analytics.reporter?.invoke(
                        "login_fail",
                        mapOf(
                            "login_type" to "hw",
                            "reason" to "${code}_${messageInfo}"
                        ),
                        0
                    )
                    // Loading is dismissed before the toast. loginCallback is not called on error,
                    // so the caller gets no notice of the failure.
                    dismissLoading()
                    // Here only messageInfo is checked, so any code with "H3017" counts as
                    // cancelled. onLoginFailed, by contrast, needs the exact "300_H3017".
                    if (messageInfo == "H3017") {
                        Toast.makeText(activity, R.string.login_canceled, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, R.string.login_unknown_error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            )
        }
    }

    override fun onLoginSuccess(type: String) {
        // 登录成功
        PaySdk.onLoginSuccess()

        var loginType = ""
        if (type == "sms_login") {
            loginType = "sms"
        }
        Analytics.reporter?.invoke(
            "login_ss",
            mapOf(
                "login_type" to type,
                "source" to "team"
            ),
            0
        )
        Toast.makeText(activity, R.string.login_success, Toast.LENGTH_SHORT).show()

        // false marks a non-Huawei login success, such as sms or one-key.
        loginCallback.invoke(false)
    }

    /**
     * Nothing is done when a login starts.
     */
    override fun onLoginStart(type: String) {

    }
}
