// Stand-in for the subscribe SDK's retain-dialog base: holds its products, asks for sign-in for a result, pays through the pay stand-in.
package com.base.subscribe.dialog

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.ActivityResultDispatcher
import com.base.subscribe.UserManager
import com.base.subscribe.base.dialog.SubBaseRetainDialog
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.UserInfo
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku

abstract class BaseSubDialog : SubBaseRetainDialog() {
    fun interface SubDialogCallback {
        fun loginSuccess(info: UserInfo?)
    }

    var subDialogCallback: SubDialogCallback? = null
    val productList: MutableList<Sku> = mutableListOf()
    var pendingProduct: ProductEntity? = null
    var pendingPayMode = 0

    @Suppress("UNCHECKED_CAST")
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultDispatcher(0, this) as ActivityResultCallback<ActivityResult>
    )

    abstract fun skuGroupId(): String

    abstract fun payChanelConfig(): PayChanelConfig

    /** The sign-in page; it answers RESULT_OK when the user signed in. */
    abstract fun loginIntent(): Intent

    abstract fun onPayResult(product: ProductEntity, code: Int, msg: String)

    /** Pays now when signed in; otherwise keeps the purchase and opens the sign-in page. */
    fun pay(product: ProductEntity, payMode: Int) {
        if (UserManager.isLogin()) return doPay(product, payMode)
        pendingProduct = product
        pendingPayMode = payMode
        loginLauncher.launch(loginIntent())
    }

    fun doPay(product: ProductEntity, payMode: Int) {
        pendingProduct = null
        PaySdk.pay(requireActivity(), product.sku, payMode) { code, msg -> onPayResult(product, code, msg) }
    }
}
