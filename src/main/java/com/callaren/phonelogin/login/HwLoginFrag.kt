/*
 * A fragment that shows a one-tap login page and forwards the login tap to a callback.
 * onCreateView inflates the layout and builds the binding by hand. onViewCreated then styles the
 * views from the attributes in PhoneLoginHelper.mLoginPageRes and wires the clicks. The login tap
 * is gated by the agreement checkbox, which is the selected state of the bottom text. It ends in
 * mCallback's loginCallback with PhoneLoginHelper.mHuaweiBtnPair.first. mBinding is the shared
 * state: it is set in onCreateView and cleared in onDestroyView, so every helper reads it through
 * safe calls.
 */
package com.callaren.phonelogin.login

import android.graphics.Color
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import util.dpToPx
import util.setOnClick
import util.startWebClient

import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean

import ui.FragHwLoginBinding
import ui.LoginAgreementDialog
import util.ColoredClickableSpan

import login.SettingFragment

/**
 * 华为登录页面
 */
class HwLoginFrag() : Fragment(),Bean {


       /**
        * The callback is kept only in this field, not in the fragment arguments. An instance the
        * framework recreates through the no-arg constructor starts with null here, and its login
        * taps then reach no listener.
        */
       private var mCallback: SettingFragment? = null //登陆回调监听
    fun setLoginCallback(callback: SettingFragment?){
        mCallback = callback
    }

    @Keep
    companion object {
        /**
         * JvmStatic makes the factory callable as HwLoginFrag.newInstance from Java. JvmOverloads
         * adds a no-argument version that passes a null callback.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(callback: SettingFragment? = null): HwLoginFrag {
            val loginFrag = HwLoginFrag()
            loginFrag.setLoginCallback(callback)
            return loginFrag
        }
    }



    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var mBinding: FragHwLoginBinding? = null

    private fun initClick() {
        // requireActivity throws when the fragment is not attached; the empty catch turns that
        // case into a no-op.
        mBinding?.back?.setOnClick {
            try {
                requireActivity().finish()
            } catch (e: Exception) {
            }
        }

        mBinding?.llHwLogin?.setOnClick {
            parseClickLogin()
        }

        //协议是否勾选
        mBinding?.tvLoginBottomInfo?.setOnClick {
            // This selected flag is the only record of consent, and parseClickLogin reads it. Each
            // tap flips it, and the compound drawable can show the flag's state.
            mBinding?.tvLoginBottomInfo?.isSelected = !(mBinding?.tvLoginBottomInfo?.isSelected ?: false)
        }
    }

    private fun initView() {
        mBinding?.let {
            // If obtainStyledAttributes throws, typeArray stays null. Every safe call below then
            // skips, so the layout defaults stay. Two steps still change the views: ivLoginIcon is
            // cleared, and parseUserAgree falls back to string resources.
            var typeArray: TypedArray? = null
            try {
                typeArray = requireContext().obtainStyledAttributes(
                    PhoneLoginHelper.mLoginPageRes, R.styleable.HwLoginPage
                )
            } catch (e: Exception) {
            }

            //返回按钮icon
            typeArray?.getDrawable(R.styleable.HwLoginPage_pn_back_icon)?.let { icon ->
                it.back.setImageDrawable(icon)
            }

            //应用logo
            typeArray?.getDrawable(R.styleable.HwLoginPage_pn_page_logo)?.let { icon ->
                it.ivAppLaunch.setImageDrawable(icon)
            }

            // 标题
            typeArray?.getString(R.styleable.HwLoginPage_pn_title_name)?.let { s ->
                if (s.isNotBlank()) it.tvPageName.text = s
            }

            // 标题颜色
            typeArray?.getColorStateList(R.styleable.HwLoginPage_pn_title_color)?.let { color ->
                it.tvPageName.setTextColor(color)
            }

            // 标题大小
            typeArray?.getDimension(R.styleable.HwLoginPage_pn_title_size, dpToPx(20f))
                ?.let { dimen ->
                    it.tvPageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen)
                }

            // 一键登录文字
            typeArray?.getString(R.styleable.HwLoginPage_pn_button_text)?.let { txt ->
                if (txt.isNotBlank()) it.tvBtnName.text = txt
            }

            // 按钮文字大小
            typeArray?.getDimension(R.styleable.HwLoginPage_pn_button_text_size, dpToPx(16f))
                ?.let { dimen ->
                    it.tvBtnName.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen)
                }

            // 按钮文字颜色
            typeArray?.getColorStateList(R.styleable.HwLoginPage_pn_button_text_color)
                ?.let { color ->
                    it.tvBtnName.setTextColor(color)
                }

            // 按钮背景
            typeArray?.getDrawable(R.styleable.HwLoginPage_pn_button_bg)?.let { drawable ->
                it.llHwLogin.background = drawable
            }

            //按钮logo，未配置时清空
            it.ivLoginIcon.setImageDrawable(typeArray?.getDrawable(R.styleable.HwLoginPage_pn_button_logo))

            // 协议勾选图片
            typeArray?.getDrawable(R.styleable.HwLoginPage_pn_sel_img_state)?.let { drawable ->
                setCompoundDrawable(it, drawable)
            }

            // 底部协议说明文本大小
            typeArray?.getDimension(R.styleable.HwLoginPage_pn_deal_text_size, dpToPx(12f))
                ?.let { dimen ->
                    it.tvLoginBottomInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen)
                }

            // 底部协议说明文本颜色
            typeArray?.getColorStateList(R.styleable.HwLoginPage_pn_deal_text_custom_color)
                ?.let { color ->
                    it.tvLoginBottomInfo.setTextColor(color)
                }

            // 协议内容
            try {
                // The try keeps a failure in the agreement text from skipping the recycle below.
                parseUserAgree(it, typeArray)
            } catch (e: Exception) {
            }
            // Recycle must come after the last read, including the reads inside parseUserAgree.
            typeArray?.recycle()
        }
    }


    /**
     * 一键登录，协议未勾选时先弹窗确认
     */
    private fun parseClickLogin() {
        // The check compares with false so that a null binding gives null != false and falls to
        // the else branch. The callback therefore still fires without a view.
        if (mBinding?.tvLoginBottomInfo?.isSelected == false) {
            try {
                // Confirming the dialog marks consent and then logs in, so later taps skip the
                // dialog. If the dialog cannot be built or shown, the tap does nothing.
                LoginAgreementDialog(requireContext()).apply {
                    listener = {
                        mBinding?.tvLoginBottomInfo?.isSelected = true
                        mCallback?.loginCallback?.onHuaweiLoginClick(PhoneLoginHelper.mHuaweiBtnPair.first)
                    }
                }.show()
            } catch (e: Exception) {
            }
        } else mCallback?.loginCallback?.onHuaweiLoginClick(PhoneLoginHelper.mHuaweiBtnPair.first)

    }

    /**
     * 处理用户协议
     */
    private fun parseUserAgree(bind: FragHwLoginBinding, ta: TypedArray?) {
        // 隐私协议名称
        val privacy = (ta?.getString(R.styleable.HwLoginPage_pn_privacy_policy_text)
            ?: getString(R.string.str_pl_privacy_policy)).let {
                // An unset attribute gives null and takes the resource default. A configured but
                // blank name, such as "  ", is replaced by the same default.
                if (it.isBlank()) requireActivity().getString(R.string.str_pl_privacy_policy) else it
            }

        // 隐私协议链接
        val privacyUrl = ta?.getString(R.styleable.HwLoginPage_pn_privacy_policy_url)

        // 用户协议链接
        val protocolUrl = ta?.getString(R.styleable.HwLoginPage_pn_user_agreement_url)

        // 用户协议名称
        val protocol = (ta?.getString(R.styleable.HwLoginPage_pn_user_agreement_text)
            ?: getString(R.string.str_pl_str_protocol)).let {
                if (it.isBlank()) requireActivity().getString(R.string.str_pl_str_protocol) else it
            }

        // 协议超链接文字颜色
        val linkColor = ta?.getColor(
            R.styleable.HwLoginPage_pn_deal_text_url_area_color,
            ContextCompat.getColor(requireContext(), R.color.color_009EFF)
        ) ?: ContextCompat.getColor(requireContext(), R.color.color_009EFF)

        val privacyStr = "《${privacy}》"
        val protocolStr = "《${protocol}》"

        // The format string receives the bracketed privacy name first and the protocol name
        // second. Their positions are found afterwards by searching the formatted result.
        val agreementText = requireActivity().getString(R.string.str_pl_code_verify_user_info, privacyStr, protocolStr)
        val spannable = SpannableString(agreementText)
        // indexOf takes the first occurrence, and the bracket characters are part of the clickable
        // range: for a name "Privacy", privacyStr is "《Privacy》" and the span covers 9 characters.
        // If the formatted text lacks either string, the index is -1 and setSpan throws; the catch
        // around parseUserAgree then leaves the bottom text as it was.
        val privacyIndex = agreementText.indexOf(privacyStr)
        val protocolIndex = agreementText.indexOf(protocolStr)

        // Each span catches its own errors, so a failed web page launch does not escape the touch
        // handling of the TextView.
        val privacySpan = object : ColoredClickableSpan(linkColor) {
            override fun onClick(view: View) {
                try {
                    clickPrivacy(privacy, privacyUrl)
                } catch (e: Exception) {
                }
            }
        }
        val protocolSpan = object : ColoredClickableSpan(linkColor) {
            override fun onClick(view: View) {
                try {
                    clickProtocol(protocol, protocolUrl)
                } catch (e: Exception) {
                }
            }
        }

        spannable.setSpan(privacySpan, privacyIndex, privacyIndex + privacyStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(protocolSpan, protocolIndex, protocolIndex + protocolStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        bind.tvLoginBottomInfo.apply {
            text = spannable
            // ClickableSpan only receives taps when a LinkMovementMethod is set. The transparent
            // highlight hides the selection color that a tapped link would otherwise get.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * 选择框图片
     */
    private fun setCompoundDrawable(bind: FragHwLoginBinding, drawable: Drawable) {
        // setCompoundDrawables draws with the drawable's current bounds, which start as empty.
        // Without this call the checkbox image would have zero size.
        drawable.setBounds(
            0,
            0,
            drawable.intrinsicWidth,
            drawable.intrinsicHeight
        )
        // The drawable goes at the start side. Compound drawables take the TextView's drawable
        // state, which includes selected, so a state-list drawable can show checked and unchecked.
        bind.tvLoginBottomInfo.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * 跳转webClient
     */
    private fun startWebClientActivity(bundle: Bundle) {
        startWebClient(requireActivity(), bundle)
    }

    fun clickPrivacy(text: String, privacyPolicyUrl: String?) {
        val bundle = Bundle().apply {
            // A null URL from the attributes falls back to the shared mProtocolParams value. The
            // visible name becomes the page title.
            putString("url", privacyPolicyUrl ?: PhoneLoginHelper.mProtocolParams.privacyPolicyUrl)
            putString("title", text)
        }
        startWebClientActivity(bundle)
    }

    fun clickProtocol(text: String, userAgreeUrl: String?) {
        val bundle = Bundle().apply {
            // Same fallback as clickPrivacy, using the user agreement URL from mProtocolParams.
            putString("url", userAgreeUrl ?: PhoneLoginHelper.mProtocolParams.userAgreementUrl)
            putString("title", text)
        }
        startWebClientActivity(bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.frag_hw_login, container, false)
        // 逐个查找必需控件，缺失时抛出异常
        var id = R.id.LlHwLogin
        val llHwLogin = ViewBindings.findChildViewById<LinearLayout>(view, id)
        if (llHwLogin != null) {
            id = R.id.back
            val back = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (back != null) {
                id = R.id.ivAppLaunch
                val ivAppLaunch = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (ivAppLaunch != null) {
                    id = R.id.ivLoginIcon
                    val ivLoginIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                    if (ivLoginIcon != null) {
                        id = R.id.toolbar
                        // The toolbar is required to exist but is not passed to the binding.
                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                            id = R.id.tvBtnName
                            val tvBtnName = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                            if (tvBtnName != null) {
                                id = R.id.tvLoginBottomInfo
                                val tvLoginBottomInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                if (tvLoginBottomInfo != null) {
                                    id = R.id.tvPageName
                                    val tvPageName = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                    if (tvPageName != null) {
                                        // The cast requires the layout root to be a
                                        // ConstraintLayout; any other root throws
                                        // ClassCastException.
                                        mBinding = FragHwLoginBinding(
                                            view as ConstraintLayout, llHwLogin, back, ivAppLaunch,
                                            ivLoginIcon, tvBtnName, tvLoginBottomInfo, tvPageName
                                        )
                                        return mBinding!!.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // Clearing the binding before super drops references to the destroyed views. Later safe
        // calls through mBinding then do nothing.
        mBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initClick, so the styled views and the agreement spans exist before
        // the click handlers are attached.
        initView()
        initClick()
    }

}
