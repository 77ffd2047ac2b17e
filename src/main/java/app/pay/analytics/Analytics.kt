/*
 * Builds price labels from a Sku: whether to show the struck-through original price, the original
 * price as text, and the selling price with the currency symbol and, optionally, the period.
 */
package app.pay.analytics

import android.content.Context
import com.base.subscribe.bean.ProductEntity
import com.common.pay.R
import com.tools.pay.entity.Sku

/** Price texts of the product list (prices are in cents). */
object Analytics {
    /** An original price is shown (struck through) only when it is above the selling price. */
    fun showOriginPrice(sku: Sku): Boolean = sku.originPrice > sku.showPrice

    /**
     * A bare amount with no currency symbol.
     */
    fun originPrice(sku: Sku): String = Sku.yuan(sku.originPrice)

    /** "¥9.9", and with withPeriod a subscription's period after it: "¥9.9/月". */
    fun formatPrice(sku: Sku, context: Context, withPeriod: Boolean): String {
        val product = ProductEntity(sku)
        val symbol = context.getString(R.string.pay_str_sub_money_symbol)
        // With a period, ProductEntity builds the whole text and is given the symbol; without one,
        // the symbol and the yuan amount are joined directly.
        return if (withPeriod) product.priceText(symbol) else symbol + Sku.yuan(sku.showPrice)
    }
}
