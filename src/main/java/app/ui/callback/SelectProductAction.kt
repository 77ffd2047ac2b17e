/*
 * Ticks the agreement checkbox for the user, then pays for the product through the fragment's
 * currently selected pay channel.
 */
package app.ui.callback

import com.base.subscribe.bean.ProductEntity
import product.MultiProductFragment

class SelectProductAction(val owner: MultiProductFragment, val product: ProductEntity) : Function0<Any?> {
    override fun invoke(): Any? {
        owner.binding().cbAgreement.setChecked(true)
        val payChannel = owner.selectedPayChannel()
        owner.pay(product, payChannel)
        return Unit

    }
}
