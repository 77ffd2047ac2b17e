// Stand-in for the pay SDK: no billing server here, so it answers unpaid, not subscribed; the account is the app login's.
package com.tools.pay

import android.app.Activity
import android.content.Context
import com.callaren.phonelogin.PhoneLoginHelper
import com.tools.pay.entity.Sku
import com.tools.pay.entity.User

object PaySdk {
    /** The code pay() answers when nothing was paid (never -1, which the pages treat as "paid, result pending"). */
    const val UNPAID = -2

    var context: Context? = null
        private set
    /** The signed-in account; onLoginSuccess or a test sets it. */
    var user: User? = null
    /** What pay() answers: UNPAID unless a test sets 0 (paid). */
    var payAnswer = UNPAID
    /** Whether an auto-renewal is active: false unless a test sets it. */
    var onSubscribe = false
    /** Product groups the billing server would list: empty unless a test fills one. */
    val skuGroups = mutableMapOf<String, List<Sku>>()

    fun init(ctx: Context) {
        context = ctx.applicationContext
    }

    /** The app's own login finished: the account the login server answered is signed in (not VIP). */
    fun onLoginSuccess() {
        PhoneLoginHelper.account?.let { user = User(it) }
    }

    fun isOnSubscribe(): Boolean = onSubscribe

    fun querySkus(groupId: String, needThirdSku: Boolean): List<Sku>? = skuGroups[groupId]

    fun pay(activity: Activity, sku: Sku, channel: Int, result: (code: Int, msg: String) -> Unit) {
        result(payAnswer, if (payAnswer == 0) "paid" else "not paid")
    }

    fun clearAll() {
        user = null
        onSubscribe = false
    }
}
