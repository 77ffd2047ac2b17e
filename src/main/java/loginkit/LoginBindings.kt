/*
 * Two bindings inflate the phone login layouts, one for the normal login and one without SMS. Both
 * inflate without a parent and look up the same background and panel ids.
 */
package loginkit

import android.view.LayoutInflater
import android.view.View
import com.callaren.phonelogin.R

/** Binding of pl_activity_note_login: dimmed background and the bottom panel holding the nav host. */
class NormalLoginBinding(val root: View, val background: View, val panel: View) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NormalLoginBinding =
            inflater.inflate(R.layout.pl_activity_note_login, null).let {
                // The root is returned as a plain View, so the caller sets it as content.
                NormalLoginBinding(it, it.findViewById(R.id.background), it.findViewById(R.id.panel))
            }
    }
}

/** Binding of pl_activity_no_sms_login: same views, the no-SMS navigation graph. */
class NoSmsLoginBinding(val root: View, val background: View, val panel: View) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NoSmsLoginBinding =
            inflater.inflate(R.layout.pl_activity_no_sms_login, null).let {
                NoSmsLoginBinding(it, it.findViewById(R.id.background), it.findViewById(R.id.panel))
            }
    }
}
