// Stand-in for the pay SDK's product record (prices in cents; skuType 2 = auto-renewing subscription).
package com.tools.pay.entity

import java.math.BigDecimal

class Sku(
    val id: String = "",
    val skuType: Int = 0,
    val customBusinessType: Int = 0,
    val showPrice: Long = 0L,
    val originPrice: Long = 0L,
    val subscribePrice: Long = 0L,
    val onTrial: Int = 0,
    val trialDays: Int = 0,
    private val channel: Int = 0,
) {
    /** The channel this product pays with by default: 0 WeChat, 1 Alipay. */
    fun getPayChannel(): Int = channel

    companion object {
        /** Cents as a plain yuan amount: 990 -> "9.9". */
        fun yuan(cents: Long): String = BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString()
    }
}
