/*
 * Inflates the input dialog layout with no parent and looks up its title, subtitle, content frame
 * and both buttons, exposing them to InputDialog and its callers.
 */
package inputdialog

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quarolia.zsjl.R

/** View binding of layout dialog_input. */
class InputDialogBinding(
    private val rootView: LinearLayout,
    val titleView: TextView,
    val subtitleView: TextView,
    val contentLayout: FrameLayout,
    val negativeButton: TextView,
    val positiveButton: TextView,
) : ViewBinding {
    /**
     * Returns the LinearLayout root, narrowing the View return type that ViewBinding declares.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): InputDialogBinding {
            // The layout's root must be a LinearLayout, or the cast throws.
            val root = inflater.inflate(R.layout.dialog_input, null, false) as LinearLayout
            return InputDialogBinding(
                root,
                root.findViewById(R.id.input_title),
                root.findViewById(R.id.input_subtitle),
                root.findViewById(R.id.input_content),
                root.findViewById(R.id.input_negative),
                root.findViewById(R.id.input_positive),
            )
        }
    }
}
