// Stand-in for the subscribe SDK's start-up: keeps the app's listener and the context the pay stand-in uses.
package com.base.subscribe

import android.content.Context
import com.tools.pay.PaySdk

object SubInitManager {
    var initListener: InitListener? = null
        private set

    fun init(context: Context, listener: InitListener) {
        PaySdk.init(context)
        initListener = listener
        listener.initOaId()
    }
}
