// Stand-in for the subscribe SDK's retain dialog: one offer loaded from the billing stand-in, agreement box, pay button.
package com.base.subscribe.module.product.dialog

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.ui.SubDialogSkuLoader
import app.ui.callback.PayButtonClickHandler
import app.ui.callback.ProtocolClickListener
import app.ui.callback.VipServiceProtocolClick
import com.base.subscribe.R
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.dialog.BaseSubDialog
import com.callaren.phonelogin.page.PlNoteLoginActivity
import dialog.PayAgreementDialog
import kotlinx.coroutines.launch

class VipExitDetainmentDialog : BaseSubDialog() {
    class Binding(val root: LinearLayout, val tvOffer: TextView, val cbAgreement: CheckBox, val tvProtocol: TextView, val btnPay: Button)

    private var binding: Binding? = null
    var agreementDialog: PayAgreementDialog? = null
    var selectedProduct: ProductEntity? = null
        private set
    /** The agreement dialog's answer is mirrored in the agreement box. */
    val agreementListener: (Boolean) -> Unit = { agreed -> binding().cbAgreement.isChecked = agreed }
    val vipServiceUrl: String? get() = context?.getString(R.string.url_vip_service)
    val renewalUrl: String? get() = context?.getString(R.string.url_renewal_protocol)

    fun binding(): Binding = binding!!

    override fun skuGroupId() = "retain"

    override fun payChanelConfig() = PayChanelConfig(listOf(0, 1))

    override fun loginIntent() = Intent(requireContext(), PlNoteLoginActivity::class.java)

    override fun onPayResult(product: ProductEntity, code: Int, msg: String) {
        if (code == 0) {
            dismiss()
            activity?.finish()
        } else {
            Toast.makeText(requireContext(), R.string.str_pay_fail, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val renewal = getString(R.string.string_protocol_renewal)
        val vipService = getString(R.string.string_protocol_vip_service)
        val text = getString(R.string.str_retain_protocol, renewal, vipService)
        val color = ContextCompat.getColor(ctx, R.color.color_2E76FD)
        val protocol = SpannableString(text).apply {
            setSpan(ProtocolClickListener(this@VipExitDetainmentDialog, color, 1), text.indexOf(renewal), text.indexOf(renewal) + renewal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(VipServiceProtocolClick(this@VipExitDetainmentDialog, color), text.indexOf(vipService), text.indexOf(vipService) + vipService.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val b = Binding(
            LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL },
            TextView(ctx), CheckBox(ctx),
            TextView(ctx).apply { this.text = protocol; movementMethod = LinkMovementMethod.getInstance() },
            Button(ctx).apply { setText(R.string.str_retain_pay) },
        )
        listOf(b.tvOffer, b.cbAgreement, b.tvProtocol, b.btnPay).forEach(b.root::addView)
        b.btnPay.setOnClickListener { v -> selectedProduct?.let { PayButtonClickHandler(this, it)(v) } }
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showOffer()
        viewLifecycleOwner.lifecycleScope.launch {
            SubDialogSkuLoader({ if (productList.isEmpty()) leave() }, this@VipExitDetainmentDialog, ::showOffer).load()
        }
    }

    private fun showOffer() {
        selectedProduct = productList.firstOrNull()?.let { ProductEntity(it, payChanelConfig().supportPayChanelList) }
        binding().tvOffer.text = selectedProduct?.let {
            getString(R.string.str_retain_offer, it.priceText(getString(R.string.pay_str_sub_money_symbol)))
        }
    }

    /** Nothing to offer: let the user leave the page. */
    private fun leave() {
        dismiss()
        activity?.finish()
    }
}
