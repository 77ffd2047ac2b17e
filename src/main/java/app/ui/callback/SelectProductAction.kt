package app.ui.callback

import com.base.subscribe.bean.ProductEntity
import product.MultiProductFragment

class SelectProductAction(val owner: MultiProductFragment, val product: ProductEntity) : Function0<Any?> {
    override fun invoke(): Any? {
        val product1 = product
        val this_ = owner
        // The agreement box is ticked before paying, so it already shows accepted when pay starts.
        this_.binding().cbAgreement.setChecked(true)
        val payChannel = this_.selectedPayChannel()
        this_.pay(product1, payChannel)
        return Unit

    }
}
