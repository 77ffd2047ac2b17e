/*
 * Fetches the product list for a retention dialog from the network and replaces the dialog's
 * productList with it. Exceptions from the query are caught, and a failure or a null list calls
 * onFailure instead of onSuccess.
 */
package app.ui

import com.base.subscribe.PaySdkManager
import com.base.subscribe.dialog.BaseSubDialog
import com.tools.pay.PaySdk
import app.ui.callback.Logger

/**
 * 挽留弹窗的商品列表加载。
 */
class SubDialogSkuLoader(
    val onFailure: (() -> Unit)?,
    val dialog: BaseSubDialog,
    val onSuccess: (() -> Unit)?,
) {
    /**
     * 从网络拉取商品列表；成功且有回调时只调用 onSuccess，否则调用 onFailure
     */
    suspend fun load() {
        val netResult = runCatching {
            Logger.d("BaseSubDialog", "挽留商品网络请求")
            val goodSet = dialog.skuGroupId()
            val isNeedQueryThirdSku =
                PaySdkManager.isNeedQueryThirdSku(dialog.payChanelConfig().supportPayChanelList)
            val list = PaySdk.querySkus(goodSet, isNeedQueryThirdSku)
            Logger.d("BaseSubDialog", "netList = $list")
            list
        }
        if (netResult.isSuccess) {
            // The list is cleared only when a result arrives, so a failed request leaves the
            // earlier products in place.
            netResult.getOrNull()?.let { netList ->
                dialog.productList.clear()
                dialog.productList.addAll(netList)
                onSuccess?.invoke()
            } ?: onFailure?.invoke()
        } else {
            // Any exception in the query, including from the group or channel lookups, ends up
            // here.
            onFailure?.invoke()
        }
    }
}
