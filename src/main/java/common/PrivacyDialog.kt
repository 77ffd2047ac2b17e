/*
 * Dialog in the CoreDialog style whose content is a FrameLayout made at construction.
 */
package common

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.callback.BaseDialog
import com.quarolia.zsjl.R

/** Dialog whose content goes into container, which exists from construction on. */
class PrivacyDialog(context: Context) : BaseDialog(context, R.style.CoreDialog) {
    var container: ViewGroup? = FrameLayout(context)

    init {
        // Reassigning container later does not change the dialog's content view.
        setContentView(container!!)
    }
}
