/*
 * Receives one-key phone login token callbacks from the gateway auth SDK. It routes them to the
 * login request, to failure reporting, or to the note login page. It also applies a list of trim
 * paths to a Path. Both roles share the single target: the token callbacks cast it to Activity and
 * applyTrimPaths casts it to a list, so one instance serves only one role. Success and failure are
 * linked through OneKeyLoginManager.isSdkAuthed, which is set when the auth page shows and cleared
 * after every failure; it decides which failure callback fires.
 */
package app.phonelogin

import android.app.Activity
import android.graphics.Path
import api.LoginService
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.page.PlNoteLoginActivity
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import common.LogUtil
import graphics.PathDrawer
import onekey.OneKeyLoginManager

/**
 *手机登录监听token
 */
class PhoneLoginTokenListener(val target: Any) : TokenResultListener {

    /**
     * The no-argument form makes an empty trim-path list the target, which suits only
     * applyTrimPaths.
     */
    constructor() : this(ArrayList<TrimPath?>())

    /**
     * 倒序对路径应用未隐藏的裁剪
     */
    fun applyTrimPaths(path: Path) {
        val trimPaths = target as List<*>
        // Walks from the last entry to the first and skips null or hidden entries. Start and end
        // are divided by 100 and offset by 360, so start 25, end 75 and offset 90 become 0.25,
        // 0.75 and 0.25.
        for (i in trimPaths.size - 1 downTo 0) {
            val trimPath = trimPaths[i] as TrimPath?
            if (trimPath != null && !trimPath.hidden) {
                PathDrawer.applyTrimPath(
                    path,
                    trimPath.start.floatValue() / 100f,
                    trimPath.end.floatValue() / 100f,
                    trimPath.offset.floatValue() / 360f
                )
            }
        }
    }

    override fun onTokenSuccess(json: String) {
        try {
            val tokenRet = TokenRet.fromJson(json)
            LogUtil.d("PhoneLoginHelper", "tokenRet " + tokenRet.msg + " " + tokenRet.code)
            // Setting isSdkAuthed here makes a later onTokenFailed report onLoginFailed instead of
            // onAuthFailed.
            if ("600001" == tokenRet.code) { // 唤起授权页成功
                val plListener = PhoneLoginHelper.mPlCallback
                plListener?.onAuthPageShown()
                LogUtil.i("唤起授权页成功：$json")
                OneKeyLoginManager.isSdkAuthed = true
            }
            // The token is cached and placed in the one-key login request. If no Retrofit is
            // configured, the request is skipped, but the auth listener is still cleared so no
            // further callbacks arrive.
            if ("600000" == tokenRet.code) {
                LogUtil.i("获取token成功")
                val mAccessToken = tokenRet.token
                OneKeyLoginManager.mAccessToken = mAccessToken
                val loginRequestBean = OneKeyLoginRequestBean()
                loginRequestBean.accessToken = mAccessToken
                val service = PhoneLoginHelper.mRetrofit?.create(LoginService::class.java)
                if (service != null) {
                    OneKeyLoginManager.execOneKeyLogin(target as Activity, service, loginRequestBean)
                }
                OneKeyLoginManager.mPhoneNumberAuthHelper?.setAuthListener(null)
            }
        } catch (e: Exception) {
            LogUtil.e("PhoneLoginHelper", "onTokenSuccess catch Exception " + e.message)
            e.printStackTrace()
            // Any exception during parsing or login falls back to the note login page with mode 4,
            // unless the one-key UI is hidden.
            if (!PhoneLoginHelper.isHideOneKeyUI()) PlNoteLoginActivity.start(
                target as Activity, 4)
        }
    }

    override fun onTokenFailed(json: String) {
        LogUtil.e("PhoneLoginHelper", "onTokenFailed：$json")
        OneKeyLoginManager.mPhoneNumberAuthHelper?.hideLoginLoading()
        try {
            val tokenRet = TokenRet.fromJson(json)
            // Code 700000 is handled as a user cancel. A null result or code reports "-2" with an
            // empty message.
            if ("700000" != tokenRet?.code) {
                // The auth page already showed, so this counts as a login failure rather than an
                // auth failure.
                if (OneKeyLoginManager.isSdkAuthed) {
                    val plListener = PhoneLoginHelper.mPlCallback
                    plListener?.onLoginFailed("one_key_login", tokenRet?.code
                        ?: "-2", tokenRet?.code ?: "-2", tokenRet?.msg
                        ?: "")
                } else {
                    val plListener = PhoneLoginHelper.mPlCallback
                    plListener?.onAuthFailed(tokenRet?.code ?: "-2", tokenRet?.msg ?: "")
                }
                val plListener = PhoneLoginHelper.mPlCallback
                plListener?.onOneKeyLoginFailed()
                // After the failure callbacks, the user is sent to the note login page unless the
                // one-key UI is hidden.
                if (!PhoneLoginHelper.isHideOneKeyUI()) {
                    PlNoteLoginActivity.start(
                        target as Activity, 4)
                }
            } else {
                val plListener = PhoneLoginHelper.mPlCallback
                plListener?.onLoginCanceled("one_key_login")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e("PhoneLoginHelper", "onTokenFailed catch Exception：" + e.message)
            if (!PhoneLoginHelper.isHideOneKeyUI()) PlNoteLoginActivity.start(
                target as Activity,
                4
            )
        }
        // Whatever the outcome, the auth flag is reset, the login page is closed and the listener
        // is cleared, so the next attempt starts fresh.
        OneKeyLoginManager.isSdkAuthed = false
        OneKeyLoginManager.mPhoneNumberAuthHelper?.quitLoginPage()
        OneKeyLoginManager.mPhoneNumberAuthHelper?.setAuthListener(null)
    }
}
