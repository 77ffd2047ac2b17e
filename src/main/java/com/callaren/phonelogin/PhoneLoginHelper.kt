/*
 * Shared state for the phone-login flow: the application, the host callback, page flags, protocol
 * page addresses and a lazily built Retrofit client for the login server. startOneKeyLogin starts
 * the one-key token request. Open pages register in PlListenerRegistry, and closeLoginPage closes
 * them all. loginSuccess records the account, marks pages opened for a result, closes everything
 * and then notifies the host.
 */
package com.callaren.phonelogin

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import app.phonelogin.PhoneLoginTokenListener
import com.callaren.phonelogin.data.ProtocolParams
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import loginkit.PlListenerRegistry
import onekey.OneKeyLoginManager
import org.json.JSONObject
import phonelogin.LoginCallbackBase
import retrofit2.Retrofit

/** Configuration and state of the phone-login flow, and the host's callback. */
object PhoneLoginHelper {
    /**
     * Must be assigned before anything reads it (startOneKeyLogin does this); reading it earlier
     * throws.
     */
    lateinit var application: Application
    var mPlCallback: LoginCallbackBase? = null
    var mNoSmsLogin = false
    var mLoginPageRes = 0
    var mPhoneStyleRes = 0
    // The app's own policy and agreement pages (the ones core.PrivacySpan and core.TermsSpan open)
    val mProtocolParams = ProtocolParams().apply {
        privacyPolicyUrl = "https://static.example/app/privacy_policy.html"
        userAgreementUrl = "https://static.example/app/user_agreement.html"
    }
    // first: the login type reported to the host, second: whether the button shows
    var mHuaweiBtnPair = Pair("hw", true)
    var mHonorBtnPair = Pair("honor", false)
    var mAliBtnPair = Pair("ali", false)
    var mWeiXinBtnPair = Pair("wx", false)
    var smsPrivacyState = false
    var hideOneKeyUI = false
    /** The account (phone number) the login server answered for the last login; PaySdk.onLoginSuccess signs it in. */
    var account: String? = null

    // The login server; the default is this machine, a test or the start example may point it elsewhere.
    var serverUrl: String = System.getProperty("phonelogin.server") ?: "http://127.0.0.1:8099/"
        set(value) { field = value; mRetrofit = null }
    /**
     * The client is built on first read and then cached. Assigning serverUrl sets it back to null,
     * so the next read rebuilds it with the new base URL. Its callbacks are posted to the main
     * looper, so UI code can run inside them directly.
     */
    var mRetrofit: Retrofit? = null
        get() = field ?: Retrofit.Builder().baseUrl(serverUrl)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.build().also { field = it }

    fun isHideOneKeyUI() = hideOneKeyUI

    fun setLoginCallBack(callback: LoginCallbackBase?) {
        mPlCallback = callback
    }

    /** Asks the one-key SDK for a token; its answer arrives in PhoneLoginTokenListener. */
    fun startOneKeyLogin(activity: Activity) {
        // The application is stored first, because the login pages read it for their toasts.
        application = activity.application
        // The helper is kept in OneKeyLoginManager so that closeLoginPage can quit its auth page
        // later.
        val helper = PhoneNumberAuthHelper.getInstance(activity, PhoneLoginTokenListener(activity))
        OneKeyLoginManager.mPhoneNumberAuthHelper = helper
        helper.getLoginToken(activity, 5000)
    }

    /** Closes the one-key auth page and every open login page. */
    fun closeLoginPage() {
        OneKeyLoginManager.mPhoneNumberAuthHelper?.quitLoginPage()
        // The loop runs over a snapshot taken with toList, so the registry may change during the
        // callbacks without disturbing it.
        PlListenerRegistry.mListeners.toList().forEach { it.onListener() }
    }

    fun finishPage() = closeLoginPage()

    /** data: the login server's answer. A page opened for a result (the retain dialog's sign-in) answers RESULT_OK. */
    fun loginSuccess(type: String, data: JSONObject? = null) {
        // optString gives an empty string when the answer has no phone field; account is null only
        // when data itself is null.
        account = data?.optString("phone")
        // The result is set before closeLoginPage, because an activity's result must be set before
        // it finishes to reach its caller.
        PlListenerRegistry.mListeners.forEach { (it as? Activity)?.setResult(Activity.RESULT_OK) }
        closeLoginPage()
        // The host is told last, after every login page has been asked to close.
        mPlCallback?.onLoginSuccess(type)
    }
}
