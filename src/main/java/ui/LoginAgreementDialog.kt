package ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.callaren.phonelogin.R

/** Asks to accept the privacy policy and user agreement; listener runs when the user agrees. */
class LoginAgreementDialog(context: Context) : AlertDialog(context) {
    var listener: (() -> Unit)? = null

    init {
        setMessage(context.getString(R.string.str_pl_code_verify_user_info,
            "《" + context.getString(R.string.str_pl_privacy_policy) + "》",
            "《" + context.getString(R.string.str_pl_str_protocol) + "》"))
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.str_pl_agree)) { _, _ -> listener?.invoke() }
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.str_pl_disagree)) { _, _ -> }
    }
}
