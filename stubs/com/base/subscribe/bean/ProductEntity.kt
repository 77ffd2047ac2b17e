// Stand-in for the subscribe SDK's product as shown on a page: the sku plus the page's pay channels.
package com.base.subscribe.bean

import com.tools.pay.entity.Sku

class ProductEntity(val sku: Sku, private val channels: List<Int> = listOf(0, 1)) {
    fun isSubProduct(): Boolean = sku.skuType == 2

    fun getRenewalPeriod(): String = when (sku.customBusinessType) {
        0, 122 -> "年"
        1 -> "季"
        2, 121 -> "月"
        3 -> "天"
        5, 120 -> "周"
        else -> ""
    }

    /** "¥9.9", with "/月" after a subscription's price. */
    fun priceText(symbol: String): String =
        symbol + Sku.yuan(sku.showPrice) + if (isSubProduct()) "/" + getRenewalPeriod() else ""

    fun supportPayChannel(): Collection<Int> = channels

    fun isDefaultSelectedWxPay(): Boolean = sku.getPayChannel() == 0

    fun isDefaultSelectedZhiFuBaoPay(): Boolean = sku.getPayChannel() == 1
}
