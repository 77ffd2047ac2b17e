/*
 * Shows a dialog whose body text embeds a tappable instruction phrase; confirm runs the caller's
 * mListener and then closes, while cancel only closes. Both buttons use the type-0 branches of
 * ActivityClickListener and ActionClickListener, which cast this dialog back to reach mListener.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.base.subscribe.R
import app.ui.callback.AccountBindBinding
import app.ui.callback.BaseDialog
import app.ui.callback.BindClickableSpan
import app.ui.callback.ViewUtils

class AccountBindDialog(val ctx: Context, val mListener: () -> Unit) : BaseDialog(ctx, R.style.CustomDialog) {
    /**
     * Assigned in onCreate; because it is lateinit, reading it before the dialog is created
     * throws.
     */
    lateinit var viewBind: AccountBindBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBind = AccountBindBinding.inflate(layoutInflater)
        setContentView(viewBind.root)
        viewBind.body.let {
            val vipInstruction = context.getString(R.string.string_vip_instruction)
            val allStr =  context.getString(R.string.str_account_bind_info_title, vipInstruction)
            val ss = SpannableString(allStr)
            // The span covers only the instruction phrase inside the formatted title, found at its
            // first occurrence.
            val index = allStr.indexOf(vipInstruction)
            ss.setSpan(BindClickableSpan(this), index, index + vipInstruction.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // A transparent highlight stops the link from flashing a colored background when
            // tapped; LinkMovementMethod is what lets the span receive clicks.
            it.highlightColor = ContextCompat.getColor(context, R.color.transparent)
            it.text = ss
            it.movementMethod = LinkMovementMethod.getInstance()
        }
        viewBind.toBind.setOnClickListener(ActivityClickListener(0, this))
        viewBind.cancel.setOnClickListener(ActionClickListener(0, this))
        // Adds 20dp of bottom padding converted to pixels and rounded by adding 0.5 before
        // truncation; at density 2.625 that is 52.5 + 0.5 = 53 px.
        window?.decorView?.setPadding(
            0,
            0,
            0,
            (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                ViewUtils.appContext.resources.displayMetrics
            ) + 0.5f).toInt()
        )
    }
}
