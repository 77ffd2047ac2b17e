/*
 * Holds three unrelated one-argument callbacks chosen by kind. They forward false to a stored
 * Boolean function, update the banner text when the page changes, and handle a failed one-key
 * login.
 */
package app.ui.callback

import android.app.Activity
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.PlNoteLoginActivity
import loginutil.LoginLog
import onekey.OneKeyLoginManager
import product.MultiProductFragment

// kind selects which of the three callbacks this instance performs
class MixedCallback(val kind: Int, val target: Any?) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // target may be null, and then nothing is called.
            val function = target as ((Boolean) -> Any?)?
            function?.invoke(false)
            Unit
        }
        1 -> {
            // banner page changed: show the title and description of the selected banner
            val position = (p1 as Number).toInt()
            val fragment = target as MultiProductFragment
            val view = fragment.binding().tvBannerTitle
            val bannerList = fragment.bannerList
            // position must be a valid index into bannerList, or this throws. For example,
            // position 2 shows bannerList[2].title and bannerList[2].describe.
            view.setText(bannerList[position].title)
            fragment.binding().tvBannerDesc.setText(bannerList[position].describe)
            Unit
        }
        else -> {
            // Every kind other than 0 and 1 lands here, and p1 must then be a Throwable.
            val e = p1 as Throwable
            val callback = PhoneLoginHelper.mPlCallback
            callback?.onEvent("one_key_login", "-1", "-1", "net_err")
            LoginLog.print("失败 = " + e.message + " ")
            // The SMS login page opens only while the one-key UI is not hidden. Only in that case
            // is target cast to Activity.
            if (!PhoneLoginHelper.isHideOneKeyUI()) {
                val activity = target as Activity
                PlNoteLoginActivity.start(activity, 4)
            }
            val failCallback = PhoneLoginHelper.mPlCallback
            failCallback?.onFail()
            val authHelper = OneKeyLoginManager.authHelper
            // The one-key login page is closed after the fail callback has been notified.
            authHelper?.quitLoginPage()
            Unit
        }
    }
}
