// Stand-in for the pay SDK's toast helper (uses the context given to PaySdk.init).
package com.tools.pay.utils

import android.widget.Toast
import com.tools.pay.PaySdk

object ToastUtils {
    fun showToast(res: Int) {
        PaySdk.context?.let { Toast.makeText(it, res, Toast.LENGTH_SHORT).show() }
    }
}
