// Stand-in for the subscribe SDK's pay helpers (Huawei sign-in goes to the pay stand-in, which reports it unavailable).
package com.base.subscribe

import android.app.Activity
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku
import com.tools.pay.platform.loginHuawei

object PaySdkManager {
    fun forceLoginHuaWeiWithoutCheckEnv(activity: Activity, listener: LoginListener) =
        PaySdk.loginHuawei(activity, listener)

    /** WeChat (0) and Alipay (1) sell the third-party products. */
    fun isNeedQueryThirdSku(channels: List<Int>): Boolean = 0 in channels || 1 in channels

    fun isForeverVipSku(sku: Sku): Boolean = sku.customBusinessType == 4 || sku.customBusinessType == 123
}
