/*
 * Builds the login page shown when SMS login is not used, with optional Huawei, Ali, WeChat and
 * Honor login rows and a privacy agreement line. onCreateView inflates the layout, checks that
 * every required view is present and stores nine of them in binding. onViewCreated then relies on
 * that binding to show rows from the PhoneLoginHelper flags, send taps to mPlCallback, and apply
 * styling from the PhoneLoginHelper.mPhoneStyleRes style. Tapping the agreement checkbox changes
 * privacyChecked, which is copied into PhoneLoginHelper.smsPrivacyState, and the two links in the
 * agreement text open PhoneLoginWebClientActivity.
 */
package com.callaren.phonelogin.page.fragment

import android.content.res.TypedArray
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import com.callaren.phonelogin.widget.PlHideBordView

import common.NoSmsBinding
import common.LogUtil
import common.BackPressCallback

import util.onViewClick
import util.drawInsets
import util.initWindow
import util.listenKeyboardHeight
import util.dp

class PlNoSmsFrag : Fragment(), Bean {

    /**
     * Assigned only in onCreateView, after every required view has been found, so it is non-null
     * whenever onCreateView has returned normally.
     */
    private var binding: NoSmsBinding? = null

    /**
     * 是否选择同意隐私政策
     */
    private var privacyChecked = false

    override fun onDestroy() {
        privacyChecked = false
        super.onDestroy()
    }

    /**
     * Inflates the layout without attaching it to container, because the fragment manager attaches
     * the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pl_frag_no_sms, container, false)
        // 依次查找布局中必需的控件，缺少任一控件时抛出异常
        var id = R.id.agreeInfo
        // Any lookup that returns null leaves this labelled block through return@bind and falls
        // through to the throw below. id still holds the id that failed, so a missing R.id.close
        // produces a message naming that resource.
        run bind@{
            val agreeInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.clTopTitle
            // Lookups whose result is discarded only check that the view exists. They are not kept
            // in the binding.
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.close
            val close = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = R.id.csBottomRoot
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.flAli
            ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@bind
            id = R.id.ivGoAliLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = R.id.ivGoHonorLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = R.id.ivGoHwLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = R.id.ivGoWxLogin
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = R.id.llGoAliLogin
            val aliLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.llGoHonorLogin
            val honorLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.llGoHwLogin
            val huaweiLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.llGoWxLogin
            val wxLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.llPhoneParent
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.multipleIvAgree
            val multipleIvAgree = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            // The inflated root itself must be a PlHideBordView, otherwise this cast throws
            // ClassCastException.
            val root = view as PlHideBordView
            id = R.id.tvGoAliLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.tvGoHonorLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.tvGoHwLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.tvGoWxLogin
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.tvTitle
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@bind
            id = R.id.viewHolder
            ViewBindings.findChildViewById<View>(view, id) ?: return@bind
            binding = NoSmsBinding(
                root, agreeInfo, close, aliLayout,
                honorLayout, huaweiLayout, wxLayout, multipleIvAgree, tvTitle
            )
            // Returning from onCreateView here skips the throw, so the throw runs only when a
            // lookup failed.
            return root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.log("PhoneLoginHelper", "initView")

        try {
            // The callback is tied to viewLifecycleOwner, so it is removed when the view is
            // destroyed. Any exception here is ignored and the page continues without it.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressCallback(this))
        } catch (e: Exception) {
        }

        // 显示华为登录按钮
        binding?.apply {
            // Only the second value of each pair decides visibility. GONE also removes the row's
            // space from the layout.
            huaweiLayout.visibility = if (PhoneLoginHelper.mHuaweiBtnPair.second) View.VISIBLE else View.GONE
        }

        // 显示阿里登录按钮
        binding?.apply {
            aliLayout.visibility = if (PhoneLoginHelper.mAliBtnPair.second) View.VISIBLE else View.GONE
        }

        // 显示微信登录按钮
        binding?.apply {
            wxLayout.visibility = if (PhoneLoginHelper.mWeiXinBtnPair.second) View.VISIBLE else View.GONE
        }

        // 显示荣耀登录按钮
        binding?.apply {
            honorLayout.visibility = if (PhoneLoginHelper.mHonorBtnPair.second) View.VISIBLE else View.GONE
        }

        // 华为登录按钮点击事件
        binding?.huaweiLayout?.onViewClick {
            // The lambda passed to the callback just returns. If mPlCallback is null, the tap does
            // nothing.
            PhoneLoginHelper.mPlCallback?.huaweiLoginBtnClick { return@huaweiLoginBtnClick }
        }

        // 荣耀登录按钮点击事件
        binding?.honorLayout?.onViewClick {
            PhoneLoginHelper.mPlCallback?.honorLoginBtnClick { return@honorLoginBtnClick }
        }

        // 阿里登录按钮点击事件
        binding?.aliLayout?.onViewClick {
            PhoneLoginHelper.mPlCallback?.aliLoginBtnClick { return@aliLoginBtnClick }
        }

        // 微信登录按钮点击事件
        binding?.wxLayout?.onViewClick {
            PhoneLoginHelper.mPlCallback?.weiXinLoginBtnClick { return@weiXinLoginBtnClick }
        }

        // typedArray is null when obtainStyledAttributes throws. Every later read uses ?., so the
        // layout's own values stay in place.
        val typedArray = try {
            requireContext()
                .obtainStyledAttributes(
                    PhoneLoginHelper.mPhoneStyleRes,
                    R.styleable.PhonePage
                )
        } catch (e: Exception) {
            null
        }

        binding?.apply {
            // 关闭按钮样式设置
            val backIcon = typedArray?.getDrawable(R.styleable.PhonePage_pn_back_icon)
            if (backIcon != null) close.setImageDrawable(backIcon)

            // 标题文字样式设置
            val titleText = typedArray?.getString(R.styleable.PhonePage_pn_no_sms_title_name)
            // A null or blank title leaves the layout's title text unchanged.
            if (!titleText.isNullOrBlank()) tvTitle.text = titleText
            typedArray?.getColorStateList(R.styleable.PhonePage_pn_title_color)?.let { tvTitle.setTextColor(it) }

            // 关闭按钮点击
            close.onViewClick {
                // Acts only while the fragment is attached to a context. The page is finished
                // before closeClick is reported.
                context?.let {
                    PhoneLoginHelper.finishPage()
                    PhoneLoginHelper.mPlCallback?.closeClick()
                }
            }

            // 同意图片样式设置
            val selImgState = typedArray?.getDrawable(R.styleable.PhonePage_pn_sel_img_state)
            if (selImgState != null) multipleIvAgree.setImageDrawable(selImgState)

            // 同意隐私政策信息 textSize
            val textSize = typedArray?.getDimension(R.styleable.PhonePage_pn_deal_text_size, 12f.dp)
            if (textSize != null) agreeInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

            // 同意隐私政策信息 textColor
            val textColor = typedArray?.getColorStateList(R.styleable.PhonePage_pn_deal_text_custom_color)
            if (textColor != null) agreeInfo.setTextColor(textColor)

            // 同意隐私政策 文本
            try {
                // If building the agreement text throws, the exception is ignored and agreeInfo
                // keeps its layout text.
                applyAgreementText(this, typedArray)
            } catch (e: Exception) {
            }

            refreshViews()
        }

        // Must stay after every read, including those inside applyAgreementText, since a recycled
        // TypedArray cannot be read.
        typedArray?.recycle()
    }

    /**
     * 设置隐私政策文字
     */
    fun applyAgreementText(views: NoSmsBinding, typedArray: TypedArray?) {
        // Falls back to the string resource twice: when the style gives null, and when it gives
        // blank text.
        var privacy = typedArray?.getString(R.styleable.PhonePage_pn_privacy_policy_text) ?: getString(R.string.str_pl_privacy_policy)
        if (privacy.isBlank()) privacy = requireActivity().getString(R.string.str_pl_privacy_policy)
        val privacyUrl = typedArray?.getString(R.styleable.PhonePage_pn_privacy_policy_url)
        val protocolUrl = typedArray?.getString(R.styleable.PhonePage_pn_user_agreement_url)
        var protocol = typedArray?.getString(R.styleable.PhonePage_pn_user_agreement_text) ?: getString(R.string.str_pl_str_protocol)
        if (protocol.isBlank()) protocol = requireActivity().getString(R.string.str_pl_str_protocol)
        // The link colour comes from the style, otherwise the color_2782FF resource, and it is
        // also used when typedArray is null.
        val textColor = typedArray?.getColor(R.styleable.PhonePage_pn_deal_text_url_area_color, ContextCompat.getColor(requireContext(), R.color.color_2782FF)) ?: ContextCompat.getColor(requireContext(), R.color.color_2782FF)

        // Both names are wrapped in 《》 before being placed into the str_pl_code_verify_user_info
        // format string. The same wrapped strings are searched for below to find the span ranges.
        val privacyStr = "《$privacy》"
        val protocolStr = "《$protocol》"
        val codeVerifyUserInfo = requireActivity().getString(R.string.str_pl_code_verify_user_info, privacyStr, protocolStr)
        val spanStr = SpannableString(codeVerifyUserInfo)

        // indexOf returns the first match. If the privacy and protocol texts are equal, both spans
        // cover that first range. If the resource text leaves out an argument, the index is -1,
        // setSpan throws, and the caller's catch ignores it.
        val privacyIndex = codeVerifyUserInfo.indexOf(privacyStr)
        val protocolIndex = codeVerifyUserInfo.indexOf(protocolStr)

        val privacyClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                clickPrivacy(privacy, privacyUrl)
            }

            // Only the colour is set, and the default ClickableSpan drawing is not called, so the
            // links are drawn without an underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = textColor
            }
        }
        val protocolClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                clickProtocol(protocol, protocolUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = textColor
            }
        }

        // The end index is exclusive. For example, privacyStr 《X》 at index 5 spans 5 to 8.
        spanStr.setSpan(privacyClick, privacyIndex, privacyIndex + privacyStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(protocolClick, protocolIndex, protocolIndex + protocolStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        views.agreeInfo.text = spanStr // 使用Spannable类型进行设置,不能使用字符串可能无法点击
        // Without LinkMovementMethod, ClickableSpan never receives taps. The transparent highlight
        // hides the press background.
        views.agreeInfo.movementMethod = LinkMovementMethod.getInstance()
        views.agreeInfo.highlightColor = Color.TRANSPARENT
    }

    /**
     * Sets the checkbox image to match privacyChecked, then installs the toggle listener.
     */
    fun refreshViews() {
        binding?.multipleIvAgree?.isSelected = privacyChecked
        PhoneLoginHelper.smsPrivacyState = privacyChecked
        binding?.multipleIvAgree?.onViewClick {
            // The new state is the opposite of the view's current selected state, and it is
            // written to the view, the field and PhoneLoginHelper.
            privacyChecked = !it.isSelected
            it.isSelected = privacyChecked
            PhoneLoginHelper.smsPrivacyState = privacyChecked
        }

        // drawInsets decides how keyboard changes are watched: through a window insets listener on
        // root, or through initWindow plus a keyboard-height listener on the activity window.
        if (requireContext().drawInsets()) {
            binding?.apply {
                ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
                    v.handleImeInsets(insets)
                }
            }
        } else {
            this.requireActivity().window.initWindow()
            this.requireActivity().window.listenKeyboardHeight { height -> onKeyboardHeightChanged(this, height) }
        }
    }

    /**
     * 点击隐私政策文案
     */
    fun clickPrivacy(text: String, privacyPolicyUrl: String?) {
        val bundle = Bundle()
        // The page opens in PhoneLoginWebClientActivity, with the style's URL (else the one from
        // mProtocolParams) and the tapped text as its title.
        bundle.putString("url", privacyPolicyUrl ?: PhoneLoginHelper.mProtocolParams.privacyUrl)
        // The title is the plain text, without the 《》 marks that appear in the agreement line.
        bundle.putString("title", text)
        PhoneLoginWebClientActivity.launcher(requireActivity(), bundle)
    }

    /**
     * 点击用户协议文案
     */
    fun clickProtocol(text: String, userAgreeUrl: String?) {
        val bundle = Bundle()
        // Works like clickPrivacy, but falls back to mProtocolParams.protocolUrl.
        bundle.putString("url", userAgreeUrl ?: PhoneLoginHelper.mProtocolParams.protocolUrl)
        bundle.putString("title", text)
        PhoneLoginWebClientActivity.launcher(requireActivity(), bundle)
    }

    /**
     * These helpers have no fragment instance of their own, so the fragment is passed in, or the
     * view is the receiver.
     */
    companion object {

        private fun onKeyboardHeightChanged(fragment: PlNoSmsFrag, keyboardHeight: Int) {
            fragment.binding?.apply {

            }
        }

        private fun View.handleImeInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                val bottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            }
            return insets
        }
    }
}
