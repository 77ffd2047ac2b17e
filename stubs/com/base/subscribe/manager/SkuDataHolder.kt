// Stand-in for the subscribe SDK's cache of the product lists last fetched per page.
package com.base.subscribe.manager

import com.tools.pay.entity.Sku

object SkuDataHolder {
    private val pages = mutableMapOf<String, List<Sku>>()

    fun isLocalMultiHadData(page: String): Boolean = !pages[page].isNullOrEmpty()

    fun getLocalMulti(page: String): List<Sku>? = pages[page]

    fun saveLocalMulti(page: String, skus: List<Sku>) {
        pages[page] = skus
    }
}
