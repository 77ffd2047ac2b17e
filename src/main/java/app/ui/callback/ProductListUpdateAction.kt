package app.ui.callback

import androidx.recyclerview.widget.RecyclerView
import product.MultiProductFragment

class ProductListUpdateAction(val owner: MultiProductFragment, val list: List<*>) : Function0<Any?> {
    override fun invoke(): Any? {
        val this_ = owner
        val list = list
        this_.binding().rvProduct.setLayoutManager(
            this_.createLayoutManager(list)
        )
        // Detaching the adapter before setting it again makes RecyclerView drop and recreate item
        // views for the new layout manager.
        this_.binding().rvProduct.setAdapter(null as RecyclerView.Adapter<*>?)
        this_.binding().rvProduct.setAdapter(this_.productAdapter)
        return Unit

    }
}
