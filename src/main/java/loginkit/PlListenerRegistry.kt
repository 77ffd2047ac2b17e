/*
 * Holds a shared mutable list of login page listeners, plus a logger that forwards a tag and a
 * message to common.LogUtil.
 */
package loginkit

import com.callaren.phonelogin.data.PlPageListener

/** Open login pages; PhoneLoginHelper closes them all through this list. */
object PlListenerRegistry {
    val mListeners = mutableListOf<PlPageListener>()
}

/** Phone-login log lines go through common.LogUtil. */
object PhoneLoginLogger {
    fun log(tag: String, msg: String) = common.LogUtil.log(tag, msg)
}
