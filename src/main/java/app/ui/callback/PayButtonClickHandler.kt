/*
 * Handles the pay button in the VIP exit-retention dialog. With the agreement box checked, it logs
 * a pay_click event, tracks it and pays for the product. Otherwise it shows a payment-agreement
 * dialog and stores it on the exit dialog.
 */
package app.ui.callback

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog
import android.view.View
import dialog.PayAgreementDialog
import track.EventTracker
import track.TrackUtil

class PayButtonClickHandler(val dialog: VipExitDetainmentDialog, val product: ProductEntity) : Function1<View, Any?> {
    override fun invoke(p: View): Any? {
        if (dialog.binding().cbAgreement.isChecked()) {
            val payChannel = product.sku.getPayChannel()
            LogUtil.info("XhReport", "event = pay_click")
            // The event is tracked only when TrackUtil allows it for the current config and
            // channel. The log line is written in either case.
            if (TrackUtil.isAllowed(EventTracker.config, EventTracker.channel())) {
                EventTracker.track("pay_click", null, false)
            }
            dialog.pay(product, payChannel)
        } else {
            // the agreement has not been accepted yet: ask for it before paying
            val agreementDialog = dialog.agreementDialog
            // This check stops a second agreement dialog from opening while one is already on
            // screen.
            val showing = agreementDialog != null && agreementDialog.isShowing()
            if (!showing) {
                // The agreement dialog is built for the exit dialog's selectedProduct, not for the
                // product field that is used when paying.
                val selected = dialog.selectedProduct
                if (selected != null) {
                    val context = dialog.getContext()
                    if (context != null) {
                        val callback = PayAgreementCallback(0, dialog, selected)
                        val newDialog = PayAgreementDialog(context, selected, callback)
                        newDialog.listener = dialog.agreementListener
                        dialog.agreementDialog = newDialog
                    }
                }
                // When there is no selected product or no context, show() falls back to any dialog
                // cached earlier, or does nothing if none exists.
                dialog.agreementDialog?.show()
            }
        }
        return Unit

    }
}
