// Stand-in for the pay SDK's sign-in listener interface.
package com.tools.pay

import com.tools.pay.entity.User

interface LoginListener {
    fun onStart()
    fun onSuccess(user: User?)
    fun onError(code: Int, messageInfo: String, message: String)
}
