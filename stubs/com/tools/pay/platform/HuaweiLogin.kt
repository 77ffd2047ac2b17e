// Stand-in for the pay SDK's Huawei account sign-in: HMS is absent here, so it reports the sign-in as unavailable.
package com.tools.pay.platform

import android.app.Activity
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk

fun PaySdk.loginHuawei(activity: Activity, listener: LoginListener) {
    listener.onStart()
    listener.onError(-1, "hms_unavailable", "Huawei sign-in is not available")
}
