/*
 * Shows the VIP state, the first product of the billing group passed to newInstance, and a buy
 * button. Buying shows a LoadingDialog. On PaySdk code 0 it rereads the user through
 * UserManager.updateUserInfo and passes the result to PurchaseSuccessHandler; on any other code it
 * closes the loading dialog and shows a failure toast. The VIP text is refreshed on every
 * onResume.
 */
package product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.ui.LoadingDialog
import app.ui.callback.PurchaseSuccessHandler
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.UserManager
import com.base.subscribe.bean.ProductEntity
import com.tools.pay.PaySdk

/** Sells the first product of a billing group; after a purchase the account is read again and a VIP result is celebrated. */
class SingleProductFragment : Fragment() {
    private var loading: LoadingDialog? = null
    private var tvState: TextView? = null

    /**
     * The query runs once per fragment instance, the first time onCreateView reads it. A missing
     * group argument becomes an empty string, and a null or empty SKU list leaves the product
     * null.
     */
    private val product by lazy {
        val group = requireArguments().getString(ARG_GROUP).orEmpty()
        PaySdk.querySkus(group, PaySdkManager.isNeedQueryThirdSku(listOf(0, 1)))?.firstOrNull()?.let { ProductEntity(it) }
    }

    /**
     * The reference is cleared, so a second call does nothing.
     */
    fun dismissLoading() {
        loading?.dismiss()
        loading = null
    }

    fun showUserState() {
        // If this runs before onCreateView, tvState is null and nothing changes.
        tvState?.setText(if (UserManager.isVip()) R.string.str_vip_state_on else R.string.str_vip_state_off)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        // Reading the lazy value once here lets the views and the click lambda share the same
        // product.
        val product = product
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(ctx).also { tvState = it })
            addView(TextView(ctx).apply {
                text = product?.priceText(getString(R.string.pay_str_sub_money_symbol)) ?: getString(R.string.str_no_product)
            })
            addView(Button(ctx).apply {
                id = R.id.pay_single_buy
                setText(R.string.str_retain_pay)
                // With no product the button is disabled, and the click lambda would do nothing
                // anyway.
                isEnabled = product != null
                setOnClickListener { product?.let(::buy) }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        showUserState()
    }

    private fun buy(product: ProductEntity) {
        // The loading dialog stays up until dismissLoading is called.
        loading = LoadingDialog(requireContext()).also { it.show() }
        PaySdk.pay(requireActivity(), product.sku, product.sku.getPayChannel()) { code, _ ->
            if (code == 0) {
                UserManager.updateUserInfo(PaySdk.user) { PurchaseSuccessHandler(this, product.sku)(it) }
            } else {
                dismissLoading()
                Toast.makeText(requireContext(), R.string.str_pay_fail, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        private const val ARG_GROUP = "group"

        /**
         * The group is stored in the arguments, so the lazy product can read it through
         * requireArguments.
         */
        fun newInstance(group: String) = SingleProductFragment().apply { arguments = bundleOf(ARG_GROUP to group) }
    }
}
