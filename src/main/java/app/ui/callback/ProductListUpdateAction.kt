/*
 * Rebuilds the product RecyclerView for a new list. It sets a layout manager made from that list,
 * then clears the adapter and sets it again.
 */
package app.ui.callback

import product.MultiProductFragment

class ProductListUpdateAction(val owner: MultiProductFragment, val list: List<*>) : Function0<Any?> {
    override fun invoke(): Any? {
        owner.binding().rvProduct.setLayoutManager(
            owner.createLayoutManager(list)
        )
        owner.binding().rvProduct.setAdapter(null)
        owner.binding().rvProduct.setAdapter(owner.productAdapter)
        return Unit

    }
}
