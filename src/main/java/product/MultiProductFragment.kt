/*
 * Product purchase page: it inflates its layout into a hand-built Binding, fills the banner pager
 * and product list, and turns the VIP service phrase in the protocol text into a link.
 * MultiProductViewModel fetches the products; its products LiveData feeds the adapter and a
 * list-update action, and its loadFailed LiveData shows a retry dialog that fetches again. The pay
 * button pays directly only when the agreement box is checked; otherwise it opens
 * PayAgreementDialog. A PaySdk result code of 0 finishes the activity. showExitDetainDialog clears
 * showDetainOnExit, so the offer can come up only once per fragment instance.
 */
package product

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.pay.ui.BannerAdapter
import app.pay.ui.SubProductAdapter
import app.ui.NetErrorDialog
import app.ui.callback.ClickDispatcher
import app.ui.callback.MixedCallback
import app.ui.callback.ProductListUpdateAction
import app.ui.callback.ProtocolClickListener
import app.ui.callback.SelectProductAction
import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.dialog.BaseSubDialog
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog
import com.lib.banner.BannerDriver
import com.tools.pay.PaySdk
import data.BannerSource
import dialog.PayAgreementDialog

/** The product page: banners, product list, pay channel, agreement and pay button; leaving offers a deal once. */
class MultiProductFragment : Fragment() {
    class Binding(
        val root: View, val ivClose: View, val vpBanner: ViewPager2, val tvBannerTitle: TextView, val tvBannerDesc: TextView,
        val rvProduct: RecyclerView, val rbAlipay: RadioButton, val cbAgreement: CheckBox, val tvProtocol: TextView, val btnPay: View,
    ) {
        companion object {
            /**
             * The constructor argument order must follow Binding's parameters, because each
             * findViewById result is matched to its field by position.
             */
            fun bind(v: View) = Binding(
                v, v.findViewById(R.id.mp_close), v.findViewById(R.id.mp_banner), v.findViewById(R.id.mp_banner_title),
                v.findViewById(R.id.mp_banner_desc), v.findViewById(R.id.mp_products), v.findViewById(R.id.mp_channel_zfb),
                v.findViewById(R.id.mp_agreement), v.findViewById(R.id.mp_protocol), v.findViewById(R.id.mp_pay),
            )
        }
    }

    /**
     * This is set in onCreateView; binding() throws if it is called before then.
     */
    private var binding: Binding? = null
    private val viewModel: MultiProductViewModel by viewModels()
    val bannerList = BannerSource.productBanners
    val productAdapter = SubProductAdapter()
    /**
     * It starts true, and only showExitDetainDialog turns it off.
     */
    var showDetainOnExit = true
        private set
    val vipServiceUrl: String? get() = context?.getString(R.string.url_vip_service)

    fun binding(): Binding = binding!!

    /**
     * More than 3 products scroll in one horizontal row. Up to 3 products share a grid with one
     * column each, so 2 products give 2 columns. maxOf keeps an empty list at 1 column, because a
     * grid needs at least one.
     */
    fun createLayoutManager(list: List<*>): RecyclerView.LayoutManager =
        if (list.size > 3) LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        else GridLayoutManager(requireContext(), maxOf(1, list.size))

    /**
     * The channel is 1 when the radio button bound to mp_channel_zfb is checked and 0 otherwise;
     * the value is passed as is to PaySdk.pay.
     */
    fun selectedPayChannel(): Int = if (binding().rbAlipay.isChecked) 1 else 0

    /**
     * The same result code chooses the toast text and whether the activity closes; any code other
     * than 0 leaves the page open.
     */
    fun pay(product: ProductEntity, channel: Int) {
        PaySdk.pay(requireActivity(), product.sku, channel) { code, _ ->
            Toast.makeText(requireContext(), if (code == 0) R.string.str_vip_pay_suc else R.string.str_pay_fail, Toast.LENGTH_SHORT).show()
            if (code == 0) activity?.finish()
        }
    }

    /** Offers the retain deal (once) with this page's products; a VIP sign-in there ends the page. */
    fun showExitDetainDialog() {
        showDetainOnExit = false
        VipExitDetainmentDialog().apply {
            // The dialog receives the SKUs of the products the adapter holds at this moment.
            productList.addAll(productAdapter.products.map { it.sku })
            // The activity finishes only when the callback info reports isVip as true; null info
            // or a non-VIP result leaves the page open.
            subDialogCallback = BaseSubDialog.SubDialogCallback { info -> if (info?.isVip == true) this@MultiProductFragment.activity?.finish() }
        }.show(childFragmentManager, "exit_detain")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = Binding.bind(inflater.inflate(com.common.pay.R.layout.fragment_multi_product, container, false))
        // Stored so that onViewCreated and the helper methods can reach the views through
        // binding().
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding()
        // The banner pager reports every selected page to MixedCallback along with this fragment.
        b.ivClose.setOnClickListener(ClickDispatcher(1, this))
        b.vpBanner.adapter = BannerAdapter(bannerList.map { it.image })
        b.vpBanner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                MixedCallback(1, this@MultiProductFragment)(position)
            }
        })
        // The banner driver is tied to the view's lifecycle rather than the fragment's.
        BannerDriver(b.vpBanner).setLifecycleOwner(viewLifecycleOwner)
        b.rvProduct.adapter = productAdapter
        val vipService = getString(R.string.string_protocol_vip_service)
        val text = getString(R.string.str_pay_protocol, vipService)
        // The link span covers just the VIP service phrase inside the protocol sentence, located
        // in the same way as its text.
        val start = text.indexOf(vipService)
        b.tvProtocol.text = SpannableString(text).apply {
            val color = ContextCompat.getColor(view.context, R.color.color_2E76FD)
            setSpan(ProtocolClickListener(this@MultiProductFragment, color, 0), start, start + vipService.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        b.tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        b.btnPay.setOnClickListener {
            // If nothing is selected or the index is out of range, getOrNull yields null and the
            // click is ignored.
            val product = productAdapter.products.getOrNull(productAdapter.selectedIndex) ?: return@setOnClickListener
            // With the agreement unchecked, payment is handed to PayAgreementDialog together with
            // the chosen product.
            if (b.cbAgreement.isChecked) pay(product, selectedPayChannel())
            else PayAgreementDialog(requireContext(), product, SelectProductAction(this, product)).show()
        }
        // Each new list replaces the adapter's contents first, then ProductListUpdateAction runs
        // with the same list. Observing with viewLifecycleOwner means the observer is removed
        // along with the view.
        viewModel.products.observe(viewLifecycleOwner) { list ->
            productAdapter.submit(list)
            ProductListUpdateAction(this, list)()
        }
        // Only a true value opens the dialog, and its retry runs fetchProducts, which resets the
        // flag to false first.
        viewModel.loadFailed.observe(viewLifecycleOwner) { failed ->
            if (failed) NetErrorDialog(requireContext()) { viewModel.fetchProducts() }.show()
        }
        // A fresh fetch starts every time the view is created.
        viewModel.fetchProducts()
    }
}
