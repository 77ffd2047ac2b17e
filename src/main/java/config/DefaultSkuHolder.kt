/*
 * A fixed list of three Sku entries, two with skuType 2 and one with skuType 1; the last one
 * leaves subscribePrice to the constructor's default.
 */
package config

import com.tools.pay.entity.Sku

/** Local products of the subscription page "page1", shown before (or without) the server list. */
object DefaultSkuHolder {
    val skus: List<Sku> = listOf(
        Sku(id = "local_year", skuType = 2, customBusinessType = 0, showPrice = 9800L, originPrice = 19800L, subscribePrice = 9800L),
        Sku(id = "local_month", skuType = 2, customBusinessType = 2, showPrice = 1800L, originPrice = 3000L, subscribePrice = 1800L),
        Sku(id = "local_forever", skuType = 1, customBusinessType = 4, showPrice = 19800L, originPrice = 39800L),
    )
}
