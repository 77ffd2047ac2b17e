/*
 * Binding for the privacy dialog layout: the accept and exit buttons, the denied text and the
 * message text, with getRoot returning the given root.
 */
package databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout activity_privacy_dialog. */
class ActivityPrivacyDialogBinding(
    private val rootView: ConstraintLayout,
    val acceptButton: TextView,
    val exitButton: TextView,
    val deniedText: TextView,
    val messageText: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
