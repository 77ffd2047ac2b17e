/*
 * Back-press handler, enabled from construction, that finishes the login page and then reports a
 * close to the phone-login callback if one is set.
 */
package common

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.callaren.phonelogin.PhoneLoginHelper

/** Back on a login page acts as its close button (the fragment owns the registration). */
class BackPressCallback(val fragment: Fragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        PhoneLoginHelper.finishPage()
        PhoneLoginHelper.mPlCallback?.closeClick()
    }
}
