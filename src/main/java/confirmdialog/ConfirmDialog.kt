/*
 * Dialog built from dialog_confirm; its texts are set only from string resources, through the
 * three setters.
 */
package confirmdialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import androidx.annotation.StringRes
import app.ui.callback.BaseDialog
import com.quarolia.zsjl.R

/**
 * Confirm dialog: content text and two buttons. The negative button closes it; the positive one
 * runs clickListener, and the dialog closes unless the listener returns true (it handled the
 * click and closes the dialog itself when done).
 */
class ConfirmDialog(context: Context) : BaseDialog(context, R.style.CoreDialog) {
    /**
     * Receives this dialog, so a listener that returns true can dismiss it later.
     */
    var clickListener: ((Dialog) -> Boolean)? = null
    private val contentView: TextView
    private val negativeButton: TextView
    private val positiveButton: TextView

    init {
        // The content must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.dialog_confirm)
        contentView = findViewById(R.id.confirm_content)
        negativeButton = findViewById(R.id.confirm_negative)
        positiveButton = findViewById(R.id.confirm_positive)
        negativeButton.setOnClickListener { dismiss() }
        positiveButton.setOnClickListener {
            // A null listener yields null, which is not true, so the dialog closes; only an
            // explicit true keeps it open.
            if (clickListener?.invoke(this) != true) dismiss()
        }
    }

    fun setContentText(@StringRes resId: Int) {
        contentView.setText(resId)
    }

    fun setNegativeText(@StringRes resId: Int) {
        negativeButton.setText(resId)
    }

    fun setPositiveText(@StringRes resId: Int) {
        positiveButton.setText(resId)
    }
}
