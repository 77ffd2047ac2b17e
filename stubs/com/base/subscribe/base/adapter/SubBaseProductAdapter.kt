// Stand-in for the subscribe SDK's product-list adapter: binds the price and the selection, then onProductBound.
package com.base.subscribe.base.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity

abstract class SubBaseProductAdapter(val page: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var products: List<ProductEntity> = emptyList()
        private set
    var selectedIndex = -1
        private set
    /** Called with the newly selected product and the index selected before. */
    var onSelected: ((ProductEntity, Int) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun submit(list: List<ProductEntity>) {
        products = list
        selectedIndex = if (list.isEmpty()) -1 else 0
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun select(index: Int) {
        if (index == selectedIndex || index !in products.indices) return
        val old = selectedIndex
        selectedIndex = index
        notifyDataSetChanged()
        onSelected?.invoke(products[index], old)
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = products[position]
        holder.itemView.isSelected = position == selectedIndex
        holder.itemView.setOnClickListener { select(holder.bindingAdapterPosition) }
        (holder as? BaseViewHolder)?.apply {
            tvProductPrice?.text = product.priceText(itemView.context.getString(R.string.pay_str_sub_money_symbol))
            onProductBound(product)
        }
    }

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvProductPrice: TextView? = view.findViewById(R.id.sub_product_price)
        /** Countdown of a limited offer; no such offers come from the billing stand-in. */
        val tvCountDown: TextView? = view.findViewById(R.id.sub_product_countdown)

        open fun onProductBound(product: ProductEntity) {}
    }
}
