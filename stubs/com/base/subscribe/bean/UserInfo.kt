// Stand-in for the subscribe SDK's user record (vipExpireTimeTimestamp -1 = lifetime).
package com.base.subscribe.bean

class UserInfo(
    val isVip: Boolean,
    val avatar: String?,
    val nickName: String?,
    val name: String?,
    val vipExpireTimeTimestamp: Long,
)
