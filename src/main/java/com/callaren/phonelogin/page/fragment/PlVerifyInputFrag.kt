/*
 * The SMS-code login page. The user enters a phone number and a code and must tick the agreement
 * box. The agreement text links to the protocol pages in PhoneLoginWebClientActivity. sendCode and
 * submitVerify check the input, call LoginService through PhoneLoginHelper's Retrofit client, and
 * send success and failure either to PhoneLoginHelper and the host callback or to toasts.
 */
package com.callaren.phonelogin.page.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import api.LoginService
import api.jsonBody
import api.send
import app.ui.callback.ViewClickOrVerifyHandler
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.page.PlNoteLoginActivity
import common.BackPressCallback
import util.ColoredClickableSpan
import util.onViewClick
import util.startWebClient

/** Code login: phone number, SMS code, agreement; submit logs in through the login server. */
class PlVerifyInputFrag : Fragment(), Bean {
    /**
     * Both fields are assigned in onViewCreated, so phone(), sendCode and submitVerify must not
     * run before the view exists.
     */
    private lateinit var etPhone: EditText
    private lateinit var etCode: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.pl_frag_verify_input, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        etPhone = view.findViewById(R.id.etPhone)
        etCode = view.findViewById(R.id.etCode)
        // The back-press handler is tied to the view's lifecycle, so it is removed when this
        // page's view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressCallback(this))
        // All login pages are closed first, and only then is the host told about the close tap.
        view.findViewById<View>(R.id.close).onViewClick {
            PhoneLoginHelper.finishPage()
            PhoneLoginHelper.mPlCallback?.closeClick()
        }
        view.findViewById<View>(R.id.tvGetCode).onViewClick { sendCode() }
        // The submit goes through ViewClickOrVerifyHandler kind 2, which calls submitVerify.
        view.findViewById<View>(R.id.tvSubmit).setOnClickListener { ViewClickOrVerifyHandler(2, this).invoke(it) }
        // is_show_ali_login arrives in the graph's type_extra default (see PlNoteLoginActivity)
        val extra = NavHostFragment.findNavController(this).graph.arguments[PlNoteLoginActivity.TYPE_EXTRA]
            ?.defaultValue as? Bundle
        view.findViewById<View>(R.id.tvAliLogin).apply {
            visibility = if (extra?.getBoolean(PlNoteLoginActivity.STATE_EXTRA) == true) View.VISIBLE else View.GONE
            onViewClick { PhoneLoginHelper.mPlCallback?.aliLoginBtnClick { } }
        }
        view.findViewById<View>(R.id.ivAgree).apply {
            // The tick mirrors PhoneLoginHelper.smsPrivacyState, which lives on a shared object,
            // so the choice carries over to other login pages; submitVerify refuses to continue
            // until it is true.
            isSelected = PhoneLoginHelper.smsPrivacyState
            onViewClick { it.isSelected = !it.isSelected; PhoneLoginHelper.smsPrivacyState = it.isSelected }
        }
        agreementText(view.findViewById(R.id.tvAgreeInfo))
    }

    /**
     * Wraps both document names in 《》, fills them into the agreement text, and turns each name
     * into a coloured link that opens its page with that url and title.
     */
    private fun agreementText(tv: TextView) {
        val privacy = "《" + getString(R.string.str_pl_privacy_policy) + "》"
        val protocol = "《" + getString(R.string.str_pl_str_protocol) + "》"
        val text = getString(R.string.str_pl_code_verify_user_info, privacy, protocol)
        val color = ContextCompat.getColor(requireContext(), R.color.color_2782FF)
        val span = SpannableString(text)
        listOf(privacy to PhoneLoginHelper.mProtocolParams.privacyPolicyUrl,
            protocol to PhoneLoginHelper.mProtocolParams.userAgreementUrl).forEach { (name, url) ->
            val start = text.indexOf(name)
            span.setSpan(object : ColoredClickableSpan(color) {
                override fun onClick(widget: View) = startWebClient(requireActivity(),
                    Bundle().apply { putString("url", url); putString("title", name) })
            }, start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv.text = span
        // LinkMovementMethod passes taps to the spans' onClick, and the transparent highlight
        // stops a coloured block from staying behind after a tap.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.highlightColor = Color.TRANSPARENT
    }

    /**
     * Only the trimmed length is checked: exactly 11 characters passes, while for example 10
     * characters shows str_pl_phone_error and returns null.
     */
    private fun phone(): String? {
        val phone = etPhone.text.toString().trim()
        if (phone.length == 11) return phone
        toast(R.string.str_pl_phone_error)
        return null
    }

    /**
     * mRetrofit's getter builds a client when none is cached.
     */
    private fun service() = PhoneLoginHelper.mRetrofit?.create(LoginService::class.java)

    private fun sendCode() {
        // The host is told about the tap before validation, so a tap with an invalid number is
        // still reported.
        PhoneLoginHelper.mPlCallback?.onGetAuthCodeClick()
        val phone = phone() ?: return
        // On success a "sent" toast shows, on a server error the server's own message is shown,
        // and on a network failure a network-error toast shows.
        service()?.sendCode(jsonBody("phone" to phone))?.send(
            { toast(R.string.str_pl_code_sent) }, { _, _, msg -> toastText(msg) },
            { toast(R.string.str_pl_net_error) })
    }

    /** Submit of the code (ViewClickOrVerifyHandler kind 2 reports onSubmitVerify first). */
    fun submitVerify() {
        // The checks run in order (agreement, phone, code, client), and each one stops the submit;
        // only a missing client stops it without a toast.
        if (!PhoneLoginHelper.smsPrivacyState) return toast(R.string.str_pl_agree_tip)
        val phone = phone() ?: return
        val code = etCode.text.toString().trim()
        if (code.isEmpty()) return toast(R.string.str_pl_code_empty)
        val service = service() ?: return
        // onLoginStart is reported only after every check has passed.
        PhoneLoginHelper.mPlCallback?.onLoginStart("sms_login")
        // Success hands the server's JSON answer to loginSuccess. A server error passes its code,
        // reason and message to the host. A network failure is reported as code -1, reason net_err
        // and the throwable's message, or an empty string when it has none.
        service.verifyCode(jsonBody("phone" to phone, "code" to code)).send(
            { PhoneLoginHelper.loginSuccess("sms_login", it) },
            { errorCode, reason, msg -> PhoneLoginHelper.mPlCallback?.onLoginFailed("sms_login", errorCode, reason, msg) },
            { PhoneLoginHelper.mPlCallback?.onLoginFailed("sms_login", "-1", "net_err", it.message ?: "") })
    }

    /**
     * Toasts use PhoneLoginHelper.application, so that field must already be assigned.
     */
    private fun toast(res: Int) = toastText(PhoneLoginHelper.application.getString(res))

    private fun toastText(text: String) = Toast.makeText(PhoneLoginHelper.application, text, Toast.LENGTH_SHORT).show()
}
