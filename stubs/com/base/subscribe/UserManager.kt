// Stand-in for the subscribe SDK's account state, read from the pay stand-in (no account, not VIP by default).
package com.base.subscribe

import com.base.subscribe.bean.UserInfo
import com.tools.pay.PaySdk
import com.tools.pay.entity.User

object UserManager {
    fun getLocalUserInfo(): UserInfo? =
        PaySdk.user?.let { UserInfo(it.isVip(), it.avatar, it.nickName, it.id, it.vipExpireTime) }

    /** Takes over a signed-in account (null keeps the current one) and answers its info. */
    fun updateUserInfo(user: User?, callback: (UserInfo?) -> Unit) {
        if (user != null) PaySdk.user = user
        callback(getLocalUserInfo())
    }

    fun isLogin(): Boolean = PaySdk.user != null

    fun isVip(): Boolean = getLocalUserInfo()?.isVip == true

    fun isForeverVip(): Boolean = isVip() && PaySdk.user?.vipExpireTime == -1L
}
