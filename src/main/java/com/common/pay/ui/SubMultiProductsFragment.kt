/*
 * Shows a page for buying one of several subscription products. It fills in the hooks of
 * SubBaseMultiFragment: dialogs, product adapter, channel ids, page key and callbacks for fetch,
 * selection, payment and login. onCreateView builds SubPageBinding by hand, and onViewCreated
 * fills the banners, the feature grid and the pay-button pulse. Each fetch result or selection
 * change redraws the pay channels and the protocol text from curSelectedProduct. Payment and login
 * events are reported through Analytics, and a finished login refreshes the user and resumes
 * payment through ContinuePayCoroutine. binding and animatorSet exist only between onCreateView
 * and onDestroyView, so every view access goes through a null check.
 */
package com.common.pay.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.pay.ui.BannerAdapter
import app.pay.ui.GoodBannerAdapter
import app.pay.ui.SubProductAdapter
import app.pay.ui.VipFeatureAdapter
import app.pay.vip.ContinuePayCoroutine
import com.base.subscribe.PaySdkManager
import com.base.subscribe.UserManager
import com.base.subscribe.base.SubBaseMultiFragment
import com.base.subscribe.base.SubBasePaySuccessDialog
import com.base.subscribe.base.SubBaseProtocolDialog
import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.base.dialog.SubBaseRetainDialog
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.manager.SkuDataHolder
import com.base.subscribe.widget.StatusBar
import com.bumptech.glide.Glide
import com.common.pay.R
import com.callaren.phonelogin.PhoneLoginHelper
import com.lib.banner.BannerDriver
import com.lib.banner.indictor.BannerIndicator
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku
import com.tools.pay.entity.User
import com.tools.pay.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import span.IconSpan
import config.Analytics
import config.DefaultSkuHolder
import session.UserSessionStore
import phonelogin.LoginCallbackBase
import databinding.SubPageBinding
import dialog.PayHelpDialog
import dialog.RenewalProtocolDialog
import dialog.SubSuccessDialog
import data.BannerSource
import util.ColoredClickableSpan
import app.pay.utils.DensityUtils
import java.math.BigDecimal

class SubMultiProductsFragment : SubBaseMultiFragment() {

    /**
     * Set only by onCreateView once every required child is found, and cleared in onDestroyView.
     * Methods reach views through ?. so calls made while no view exists do nothing.
     */
    private var binding: SubPageBinding? = null
    /**
     * Pay-button pulse, one per view: built in onViewCreated, then cancelled and dropped in
     * onDestroyView.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Read from the host in onViewCreated and kept as "unknown" for any other host. It becomes
     * part of analytics keys, e.g. a source of "home" gives the key "from_home".
     */
    private var sourcePage: String = "unknown"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes zero to the base's close-down time before any view is built.
        setCloseDownTime(0L)
    }

    override fun createRenewalProtocolDialog(): SubBaseProtocolDialog {
        // Built from the selection current when the base asks for the dialog, so it reflects that
        // product.
        return RenewalProtocolDialog(curSelectedProduct)
    }

    override fun createExitRetainDialog(): SubBaseRetainDialog? {
        // Null tells the base that this page supplies no retain dialog on exit.
        return null
    }

    override fun createSubSuccessDialog(): SubBasePaySuccessDialog {
        return SubSuccessDialog()
    }

    override fun createSubAdapter(): SubBaseProductAdapter {
        return SubProductAdapter()
    }

    /**
     * Ids match payChanelConfig and supportPayChannel: 1 when the zfb radio is checked, otherwise
     * 0, which includes the case where binding is null.
     */
    override fun getPayChannel(): Int {
        return if (binding?.subPaymentChannelZfb?.isChecked == true) {
            1
        } else {
            0
        }
    }

    /**
     * onViewCreated checks this same "page1" key in SkuDataHolder to decide whether to show
     * loading.
     */
    override fun onBindPage(): String = "page1"

    override fun getDefaultProducts(): List<Sku> = DefaultSkuHolder.skus

    override fun isUseLocalData() = true

    /**
     * Both fetch outcomes dismiss the host's loading indicator. Only success redraws the channels
     * and the protocol text for the current selection.
     */
    override fun onFetchDataSuccess() {
        finishHostActivity()
        refreshPaymentUi()
        refreshProtocolText()
    }

    override fun onFetchDataFailed() {
        finishHostActivity()
    }

    /**
     * Both views depend only on the selected product, so any change of selection redraws them.
     * oldSelectedIndex is not needed for that.
     */
    override fun onProductSelectChanged(product: ProductEntity, oldSelectedIndex: Int) {
        refreshPaymentUi()
        refreshProtocolText()
    }

    override fun isRemoveCountdownProduct(): Boolean {
        return false
    }

    /**
     * Tracking runs after the base handling. With sourcePage "home" and SKU id 42, the event
     * carries from_home = p_42.
     */
    override fun onPayClickEvent(product: ProductEntity) {
        super.onPayClickEvent(product)
        val bundle = mapOf(
            "from_$sourcePage" to "p_${product.sku.id}",
        )
        Analytics.eventTracker?.invoke("pay_click", bundle, 0)
    }

    override fun onPaySuccess(product: ProductEntity) {
        val bundle = mapOf(
            "from_$sourcePage" to "p_${product.sku.id}",
        )
        Analytics.eventTracker?.invoke("pay_success", bundle, 0)

        // Refresh the user info in the background
        lifecycleScope.launch(Dispatchers.IO) {
            // Runs in the fragment's scope rather than the view's, so it survives a view teardown
            // but stops when the fragment is destroyed.
            Analytics.refreshUserInfo(null)
        }
        // Hand over to the base handling once the view is started, then stop repeating
        viewLifecycleOwner.lifecycleScope.launch {
            // If the page is in the background when payment returns, super waits until the view is
            // STARTED again. Cancelling the launching job ends repeatOnLifecycle, so super runs
            // once and not on every later restart. If the view is destroyed first, it never runs.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                super.onPaySuccess(product)
                this@launch.cancel()
            }
        }
    }

    override fun onPayFailed(code: Int, msg: String) {
        // Every failure is tracked, e.g. code 3 becomes pay_fail_3, and the base handling runs
        // before either toast.
        val bundle = mapOf(
            "pay_fail" to "pay_fail_$code",
        )
        Analytics.eventTracker?.invoke("fail", bundle, 0)
        super.onPayFailed(code, msg)

        // Code -1 takes the success path: it shows the success toast and stores a temporary VIP
        // label expiry one hour (3,600,000 ms) from now. After a 300 ms delay it closes the host.
        // Any other code shows the failure toast.
        if (code == -1) {
            lifecycleScope.launch {
                ToastUtils.showToast(R.string.str_pay_success)

                UserSessionStore.prefs(UserSessionStore.app!!.applicationContext).edit()
                    .putLong("KEY_TEMPORARY_VIP_LABEL", System.currentTimeMillis() + 3600000L)
                    .apply()
                delay(300)
                activity?.finish()
            }
        } else ToastUtils.showToast(R.string.str_pay_fail)
    }

    /**
     * Does nothing without an activity. The callback is registered before the one-key login
     * starts, so every event from that flow reaches it.
     */
    override fun onLogin() {
        activity?.let { act ->
            val loginCallback = object : LoginCallbackBase() {
                override fun onLoginSuccess(loginType: String) {
                    // Order on success: notify PaySdk, track login_ss, then refresh the user info.
                    // In the refresh callback, loading is dismissed and the pending payment
                    // resumes through ContinuePayCoroutine with the fresh user info.
                    PaySdk.onLoginSuccess()
                    val bundle = mapOf(
                        "login_type" to loginType,
                        "source" to "sub_page",
                    )
                    Analytics.eventTracker?.invoke("login_ss", bundle, 0)
                    lifecycleScope.launch {
                        Analytics.refreshUserInfo { userInfo: UserInfo? ->
                            finishHostActivity()

                            lifecycleScope.launch {
                                ContinuePayCoroutine(
                                    userInfo,
                                    isFromLogin = false,
                                    fragment = this@SubMultiProductsFragment,
                                    act
                                ).run()
                            }
                        }
                    }
                }

                override fun onLoginFailed(loginType: String, code: String, errorCode: String, authMsg: String) {
                    // The login_fail reason joins both codes, e.g. code 401 and errorCode H4002
                    // give 401_H4002.
                    super.onLoginFailed(loginType, code, errorCode, authMsg)
                    val bundle = mapOf(
                        "login_type" to loginType,
                        "reason" to "${code}_$errorCode",
                    )
                    Analytics.eventTracker?.invoke("login_fail", bundle, 0)
                    // A one_key_login failure always shows one message. Other types pick a toast
                    // by the joined code, falling back to R.string.l_f for any unlisted pair.
                    if (loginType == "one_key_login") {
                        showToast(R.string.o_k_l_f_s_t_s_l)
                    } else {
                        val toastRes = when ("${code}_$errorCode") {
                            "-1_net_err" -> R.string.l_p_f
                            "300_H3017" -> R.string.b_f
                            "401_H4002" -> R.string.v_c_e
                            else -> R.string.l_f
                        }
                        showToast(toastRes)
                    }
                }

                override fun onCodeLoginPageOpen(loginType: String) {
                    // Only loginType "dire_open" is reported as a login page show; other types are
                    // ignored.
                    if (loginType == "dire_open") {
                        val bundle = mapOf(
                            "page" to "code_login_show",
                        )
                        Analytics.eventTracker?.invoke("login_page_show", bundle, 0)
                    }
                }

                override fun onOneKeyPageShow() {
                    val bundle = mapOf(
                        "page" to "one_key_show",
                    )
                    Analytics.eventTracker?.invoke("login_page_show", bundle, 0)
                }

                // This hook and the other click hooks only report login_btn_click with a button
                // name. They do not change the login flow.
                override fun onGetAuthCodeClick() {
                    val bundle = mapOf(
                        "btn_name" to "get_auth_code_btn_click",
                    )
                    Analytics.eventTracker?.invoke("login_btn_click", bundle, 0)
                }

                override fun onCodeLoginClick() {
                    val bundle = mapOf(
                        "btn_name" to "code_login_click",
                    )
                    Analytics.eventTracker?.invoke("login_btn_click", bundle, 0)
                }

                override fun onOneKeyLoginClick() {
                    val bundle = mapOf(
                        "btn_name" to "one_key_login_btn_click",
                    )
                    Analytics.eventTracker?.invoke("login_btn_click", bundle, 0)
                }

                // Tracks the click first. If an activity is present, it then shows loading, closes
                // the phone login page and forces the login through PaySdkManager without the
                // environment check. Without an activity, only the tracking runs.
                override fun onHuaweiLoginClick(loginType: String) {
                    val bundle = mapOf(
                        "btn_name" to "hw_login_click",
                    )
                    Analytics.eventTracker?.invoke("login_btn_click", bundle, 0)
                    // Captures the fragment's activity once, so the null check and the later uses
                    // see the same instance.
                    val activity = activity
                    if (activity != null) {
                        showLoading()
                        PhoneLoginHelper.closeLoginPage()
                        PaySdkManager.forceLoginHuaWeiWithoutCheckEnv(
                            activity,
                            object : LoginListener {
                                override fun onSuccess(user: User?) {
                                    // A null user skips PaySdk.onLoginSuccess, yet login_ss is
                                    // still tracked and updateUserInfo still runs.
                                    lifecycleScope.launch {
                                        user?.let {
                                            PaySdk.onLoginSuccess()
                                        }
                                        val bundle = mapOf(
                                            "login_type" to "hw",
                                            "source" to "sub_page",
                                        )
                                        Analytics.eventTracker?.invoke("login_ss", bundle, 0)
                                        // Once UserManager has the info, the user is saved to
                                        // Analytics.userStore, loading is dismissed and the
                                        // pending payment resumes with the returned info.
                                        UserManager.updateUserInfo(user) { userInfo: UserInfo? ->
                                            Analytics.userStore.saveUser(user)

                                            finishHostActivity()
                                            lifecycleScope.launch {
                                                ContinuePayCoroutine(
                                                    userInfo,
                                                    isFromLogin = false,
                                                    fragment = this@SubMultiProductsFragment,
                                                    activity = activity
                                                ).run()
                                            }
                                        }
                                    }
                                }

                                override fun onError(code: Int, messageInfo: String, message: String) {
                                    // The reason joins code and messageInfo, e.g. 5 and "x" give
                                    // "5_x". The message argument is not reported.
                                    val reason = "${code}_$messageInfo"
                                    val bundle = mapOf(
                                        "login_type" to "hw",
                                        "reason" to reason,
                                    )

                                    Analytics.eventTracker?.invoke("login_fail", bundle, 0)
                                    finishHostActivity()
                                    showToast(R.string.l_f)
                                }

                                // Nothing to do here, because loading was already shown before the
                                // login call.
                                override fun onStart() {

                                }
                            }
                        )
                    }
                }

                override fun onRetryAuthClick() {
                    val bundle = mapOf(
                        "btn_name" to "retry_auth_btn_click",
                    )
                    Analytics.eventTracker?.invoke("login_btn_click", bundle, 0)
                }
            }

            PhoneLoginHelper.setLoginCallBack(loginCallback)
            PhoneLoginHelper.startOneKeyLogin(act)
        }
    }

    /**
     * Needs the fragment's context; when it is null, the toast is skipped.
     */
    fun showToast(resId: Int) {
        context?.let {
            Toast.makeText(it, resId, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Does nothing when no product is selected. Subscription products show the renewal hint with
     * price and period, and one-time products hide it.
     */
    fun refreshPaymentUi() {
        curSelectedProduct?.let { curSelect ->
            // Renew price under the product
            if (curSelect.isSubProduct()) {
                // subscribePrice is in hundredths, so 1999 becomes "19.99". The exact divide keeps
                // every digit, and toPlainString avoids exponent notation.
                var price = BigDecimal.valueOf(
                    curSelect.sku.subscribePrice
                ).divide(BigDecimal(100))
                    .toPlainString()
                val period = curSelect.getRenewalPeriod()
                binding?.subRenewalPriceUnderProduct?.apply {
                    text = getString(R.string.pay_string_renewal_hint, price, period)
                    visibility = View.VISIBLE
                }

            } else {
                binding?.subRenewalPriceUnderProduct?.apply {
                    visibility = View.GONE
                }
            }

            // Payment channels
            val supportChannel = curSelect.supportPayChannel()
            // Channel 0 is the wx radio and channel 1 the zfb radio, matching getPayChannel. A
            // lone channel loses its padding. With both, zfb gets 33.5 dp on the left and wx 46 dp
            // on the right. With neither, padding stays as it was.
            binding?.let { binding ->
                val wxPage = binding.subPaymentChannelWx
                val zfbPage = binding.subPaymentChannelZfb
                val isWxEnable = supportChannel.contains(0)
                val isZfbEnable = supportChannel.contains(1)
                if (isZfbEnable && !isWxEnable) {
                    zfbPage.setPadding(0, 0, 0, 0)
                } else if (!isZfbEnable && isWxEnable) {
                    wxPage.setPadding(0, 0, 0, 0)
                } else if (isZfbEnable && isWxEnable) {
                    zfbPage.setPadding(DensityUtils.dp2px(requireContext(), 33.5f), 0, 0, 0)
                    wxPage.setPadding(0, 0, DensityUtils.dp2px(requireContext(), 46f), 0)
                }
            }

            // Each radio is visible only if its channel is supported. Its checked state comes from
            // the product's default, so an earlier pick is overwritten on every redraw.
            binding?.subPaymentChannelWx?.apply {
                visibility = if (supportChannel.contains(0)) View.VISIBLE else View.GONE
                isChecked = curSelect.isDefaultSelectedWxPay()
            }
            binding?.subPaymentChannelZfb?.apply {
                visibility = if (supportChannel.contains(1)) View.VISIBLE else View.GONE
                isChecked = curSelect.isDefaultSelectedZhiFuBaoPay()
            }
        }
    }

    /**
     * Does nothing without a view or a selected product. Subscriptions get renewal and VIP service
     * links plus a help icon; one-time products get only the VIP service link.
     */
    fun refreshProtocolText() {
        val protocolView = binding?.tvProtocol ?: return
        curSelectedProduct?.let { curSelect ->
            val vipServiceText = getString(R.string.pay_string_app_protocol_vip_service)
            val renewalText = getString(R.string.pay_string_app_protocol_renewal)
            // Bottom protocol text and link
            if (curSelect.isSubProduct()) {
                var price = BigDecimal.valueOf(
                    curSelect.sku.subscribePrice
                ).divide(BigDecimal(100))
                    .toPlainString()
                val period = curSelect.getRenewalPeriod()
                // The format receives the two link texts, the price with a ¥ prefix and the
                // period. Each span is then placed where its link text first appears in the
                // result.
                val protocolText = getString(
                    R.string.pay_srt_bottom_protocol_renewal,
                    renewalText,
                    vipServiceText,
                    "¥$price",
                    period
                )
                val stringBuilder = SpannableStringBuilder(protocolText)

                val vipServiceStart = protocolText.indexOf(vipServiceText)
                val renewalTextStart = protocolText.indexOf(renewalText)

                // Both link spans share one color but report different click hooks.
                val vipRenewalSpan = RenewalLinkSpan(
                    ContextCompat.getColor(
                        protocolView.context,
                        R.color.color_2E76FD
                    )
                )
                val vipServiceSpan = VipServiceLinkSpan(
                    ContextCompat.getColor(
                        protocolView.context,
                        R.color.color_2E76FD
                    )
                )

                stringBuilder.setSpan(
                    vipServiceSpan,
                    vipServiceStart,
                    vipServiceStart + vipServiceText.length,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                stringBuilder.setSpan(
                    vipRenewalSpan,
                    renewalTextStart,
                    renewalTextStart + renewalText.length,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Insert tooltip icon at the end
                context?.resources?.getDrawable(R.drawable.ic_pay_help)?.let { drawable ->
                    val span = IconSpan(drawable)
                    // Trace for a 10-character text: hintIndex is 9, and inserting a zero-width
                    // space there moves the last character to index 10. Appending adds another
                    // space at 11. The icon covers index 10, and the help click span covers 9 up
                    // to 12.
                    val hintIndex = protocolText.length - 1
                    stringBuilder.insert(hintIndex, "\u200B")
                    stringBuilder.append("\u200B")
                    stringBuilder.setSpan(span, hintIndex + 1, hintIndex + 2, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)

                    // Click the tooltip icon
                    stringBuilder.setSpan(object : ClickableSpan() {
                        // payChannel is read at click time, so the dialog follows whichever radio
                        // is checked then.
                        override fun onClick(widget: View) {
                            PayHelpDialog(
                                protocolView.context,
                                payChannel
                            ).show()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    }, hintIndex, stringBuilder.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                // LinkMovementMethod makes the ClickableSpans respond to taps, and the
                // colorTranslate highlight replaces the default tap highlight.
                protocolView.setHighlightColor(ContextCompat.getColor(protocolView.context, R.color.colorTranslate))
                protocolView.text = stringBuilder
                protocolView.setHighlightColor(ContextCompat.getColor(protocolView.context, R.color.colorTranslate))
                protocolView.movementMethod = LinkMovementMethod.getInstance()
            } else {
                // One-time products get a single link span on the VIP service text, reporting the
                // same hook as VipServiceLinkSpan.
                val protocolText = getString(R.string.pay_str_bottom_protocol_once, vipServiceText)

                val spannable = SpannableString(protocolText)
                val vipServiceStart = protocolText.indexOf(vipServiceText)
                val colorSpan = OnceLinkSpan(
                    ContextCompat.getColor(
                        protocolView.context,
                        R.color.color_2E76FD
                    )
                )

                spannable.setSpan(
                    colorSpan,
                    vipServiceStart,
                    vipServiceStart + vipServiceText.length,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                protocolView.text = spannable
                protocolView.setHighlightColor(ContextCompat.getColor(protocolView.context, R.color.colorTranslate))
                protocolView.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * Only dismisses the loading indicator of a SubMultiProductsActivity host, posted with
     * runOnUiThread so callers on any thread reach the UI thread. Any other host, or none, is
     * ignored.
     */
    fun finishHostActivity() {
        activity.let {
            when (it) {
                is SubMultiProductsActivity -> {
                    it.runOnUiThread(it::dismissLoading)
                }
            }
        }
    }

    /**
     * Counterpart of finishHostActivity: shows the host's loading indicator on the UI thread and
     * ignores any other host.
     */
    fun showLoading() {
        activity.let {
            when (it) {
                is SubMultiProductsActivity -> {
                    it.runOnUiThread(it::showLoading)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the container only supplies layout params.
        val view = inflater.inflate(R.layout.fragment_sub_multi_products_layout, container, false)
        // Look up every required child view; the first missing one aborts with its id
        var id = R.id.protocol_area
        run {
            ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@run
            id = R.id.sub_back
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.sub_back_countDown
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.sub_bt_pay
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.sub_bt_pay_script
            ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.subPageBannerView
            val bannerPager = ViewBindings.findChildViewById<ViewPager2>(view, id) ?: return@run
            id = R.id.subPageDotsIndicator
            val dotsIndicator = ViewBindings.findChildViewById<BannerIndicator>(view, id) ?: return@run
            id = R.id.subPageGoodIndicator
            val goodIndicator = ViewBindings.findChildViewById<BannerIndicator>(view, id) ?: return@run
            id = R.id.subPageIvTopBg
            val topBg = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.subPageIvVipCompare
            val vipCompare = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.subPageRenewalInfoArea
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.subPageRvVipFeature
            val vipFeatureList = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.subPageTopPlaceholder
            val topPlaceholder = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.subPageVp2Good
            val goodPager = ViewBindings.findChildViewById<ViewPager2>(view, id) ?: return@run
            id = R.id.sub_payment_channel_wx
            val wxButton = ViewBindings.findChildViewById<RadioButton>(view, id) ?: return@run
            id = R.id.sub_payment_channel_zfb
            val zfbButton = ViewBindings.findChildViewById<RadioButton>(view, id) ?: return@run
            id = R.id.sub_payment_selector
            ViewBindings.findChildViewById<RadioGroup>(view, id) ?: return@run
            id = R.id.sub_recyclerView
            ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.sub_renewal_check_box
            ViewBindings.findChildViewById<AppCompatCheckBox>(view, id) ?: return@run
            id = R.id.sub_renewal_price_under_product
            val renewalPrice = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.subStatusView
            ViewBindings.findChildViewById<StatusBar>(view, id) ?: return@run
            id = R.id.tv_protocol
            val protocolView = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run

            // The layout root must be a ConstraintLayout. The binding keeps only the views this
            // class uses, and the other lookups exist just to require those views.
            val root = view as ConstraintLayout
            binding = SubPageBinding(
                root, bannerPager, dotsIndicator, goodIndicator, topBg, vipCompare,
                vipFeatureList, topPlaceholder, goodPager, wxButton, zfbButton, renewalPrice, protocolView
            )
            return root
        }
        // Reached only when a lookup returned null. id still holds the id being looked up, so the
        // message names the missing view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Offers channels 0 and 1, the same ids that getPayChannel returns and that supportPayChannel
     * is checked against.
     */
    override fun payChanelConfig(): PayChanelConfig {
        val channels = listOf(
            0,
            1
        )
        return PayChanelConfig(channels)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading shows only when SkuDataHolder has no local data for "page1", the key onBindPage
        // returns. The fetch callbacks dismiss it.
        if (!SkuDataHolder.isLocalMultiHadData("page1")) {
            showLoading()
        }
        // A null host or a host of another type leaves sourcePage as it is.
        activity.let {
            when (it) {
                is SubMultiProductsActivity -> {
                    sourcePage = it.productPagerFrom
                }
            }
        }

        val topViewIv = binding?.subPageIvTopBg
        topViewIv?.let {
            Glide.with(it.context)
                .load(R.drawable.img_sub_page_top_bg)
                .into(it)
        }

        // Each pager is paired with a BannerDriver that gets its indicator and the fragment as
        // lifecycle owner before start().
        binding?.subPageBannerView?.apply {
            adapter = BannerAdapter(BannerSource.banners)
            BannerDriver(this).apply {
                addPageChanged(binding?.subPageDotsIndicator)
                setLifecycleOwner(this@SubMultiProductsFragment)
                start()
            }
        }

        binding?.subPageRvVipFeature?.apply {
            // Five columns, laid out vertically, for the feature list.
            layoutManager = GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false)
            adapter = VipFeatureAdapter(BannerSource.vipFeatures)
        }

        val vipCompare = binding?.subPageIvVipCompare
        vipCompare?.let {
            Glide.with(it.context)
                .load(R.drawable.img_sub_vip_compare)
                .into(it)
        }

        binding?.subPageVp2Good?.apply {
            adapter = GoodBannerAdapter(BannerSource.goods)
            BannerDriver(this).apply {
                addPageChanged(binding?.subPageGoodIndicator)
                setLifecycleOwner(this@SubMultiProductsFragment)
                start()
            }
        }
        // Built only when no animator exists for this view. The pulse runs the keyframes 1.0,
        // 1.05, 1.0, 1.04 on X (1.03 on Y) over 1500 ms, repeating forever and reversing direction
        // each time.
        mPayButton?.let { payButton ->
            if (animatorSet == null) {
                animatorSet = AnimatorSet().apply {
                    val duration = 1500L
                    val scaleX = ObjectAnimator.ofFloat(payButton, "scaleX", 1.0f, 1.05f, 1.0f, 1.04f)
                    val scaleY = ObjectAnimator.ofFloat(payButton, "scaleY", 1.0f, 1.05f, 1.0f, 1.03f)
                    setDuration(duration)
                    scaleX.apply {
                        repeatCount = android.animation.ValueAnimator.INFINITE
                    }
                    scaleY.apply {
                        repeatCount = android.animation.ValueAnimator.INFINITE
                    }
                    scaleX.apply {
                        repeatMode = android.animation.ValueAnimator.REVERSE
                    }
                    scaleY.apply {
                        repeatMode = android.animation.ValueAnimator.REVERSE
                    }
                    playTogether(scaleX, scaleY)
                }
                animatorSet?.start()
            }

            // Cancelling a running pulse and starting again makes it begin from its first keyframe
            // whenever this runs.
            if (animatorSet?.isRunning == true) {
                animatorSet?.cancel()
            }
            animatorSet?.start()
        }
    }

    override fun onDestroyView() {
        // The view can be destroyed while the fragment lives on: the endless animator and the
        // binding hold the old views, so both go, and the next view gets its own animator.
        animatorSet?.cancel()
        animatorSet = null
        binding = null
        super.onDestroyView()
    }
}

/**
 * Link on the VIP service text of the renewal wording; it invokes the vipServiceProtocolClick hook
 * only when one is set.
 */
class VipServiceLinkSpan(color: Int) : ColoredClickableSpan(color) {
    override fun onClick(widget: View) {
        Analytics.vipServiceProtocolClick?.invoke()
    }
}

/**
 * Link on the renewal text; it invokes renewalProtocolClick only when that hook is set.
 */
class RenewalLinkSpan(color: Int) : ColoredClickableSpan(color) {
    override fun onClick(widget: View) {
        Analytics.renewalProtocolClick?.invoke()
    }
}

/**
 * Link for the one-time wording; it fires the same vipServiceProtocolClick hook as
 * VipServiceLinkSpan.
 */
class OnceLinkSpan(color: Int) : ColoredClickableSpan(color) {
    override fun onClick(widget: View) {
        Analytics.vipServiceProtocolClick?.invoke()
    }
}
