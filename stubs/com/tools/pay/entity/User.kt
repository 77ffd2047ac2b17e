// Stand-in for the pay SDK's signed-in account record.
package com.tools.pay.entity

class User(
    val id: String,
    val nickName: String? = null,
    val avatar: String? = null,
    private val vip: Boolean = false,
    /** -1 for a lifetime membership, else the expiry time in ms. */
    val vipExpireTime: Long = 0L,
) {
    fun isVip(): Boolean = vip
}
