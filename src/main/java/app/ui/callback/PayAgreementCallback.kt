/*
 * A callback that ticks the exit dialog's agreement checkbox, then starts payment for the product
 * through the pay channel of its sku.
 */
package app.ui.callback

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog

/** Kind 0: the agreement was accepted in the agreement dialog, so tick the box and pay. */
class PayAgreementCallback(val kind: Int, val dialog: VipExitDetainmentDialog, val product: ProductEntity) : Function0<Any?> {
    override fun invoke(): Any? {
        dialog.binding().cbAgreement.isChecked = true
        dialog.pay(product, product.sku.getPayChannel())
        return Unit
    }
}
