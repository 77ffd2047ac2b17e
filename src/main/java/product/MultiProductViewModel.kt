/*
 * Loads the "multi" billing group on the IO dispatcher and reports through two LiveData: products,
 * as ProductEntity built with channels 0 and 1, and loadFailed. A null SKU list is turned into an
 * IOException, so it takes the same failure path as a thrown error. The success and failure
 * outcomes are passed to handler objects built with this view model.
 */
package product

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.callback.ProductFetchErrorHandler
import app.ui.callback.ViewClickOrVerifyHandler
import com.base.subscribe.PaySdkManager
import com.base.subscribe.bean.ProductEntity
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException

/** Fetches the product page's list from the billing service; results arrive on the main thread. */
class MultiProductViewModel : ViewModel() {
    val products = MutableLiveData<List<ProductEntity>>()
    val loadFailed = MutableLiveData(false)

    fun fetchProducts() {
        // Clears any earlier failure before a new attempt, so a retry starts from false.
        loadFailed.value = false
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // runCatching also catches exceptions thrown by querySkus itself.
                PaySdk.querySkus(GROUP, PaySdkManager.isNeedQueryThirdSku(CHANNELS)) ?: throw IOException("no product list")
            }.fold({ ViewClickOrVerifyHandler(1, this@MultiProductViewModel)(it) }, { ProductFetchErrorHandler(this@MultiProductViewModel)(it) })
        }
    }

    fun onProductsLoaded(list: List<*>) {
        // Setting a LiveData value must happen on the main thread. Elements that are not Sku are
        // dropped before the mapping.
        products.value = list.filterIsInstance<Sku>().map { ProductEntity(it, CHANNELS) }
    }

    /**
     * Setting this to true is what makes the fragment show its retry dialog.
     */
    fun onFetchFailed() {
        loadFailed.value = true
    }

    companion object {
        const val GROUP = "multi"
        val CHANNELS = listOf(0, 1)
    }
}
