/*
 * A hand-written view binding for dialog_edit: inflate builds the layout without a parent and
 * pairs its root with the edit_text field.
 */
package binding

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.quarolia.zsjl.R

/** View binding of layout dialog_edit. */
class DialogEditBinding(private val rootView: FrameLayout, val editText: EditText) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): DialogEditBinding {
            // With no parent, inflate returns the layout's own root view, and that view must be a
            // FrameLayout for this cast to work.
            val root = inflater.inflate(R.layout.dialog_edit, null, false) as FrameLayout
            return DialogEditBinding(root, root.findViewById(R.id.edit_text))
        }
    }
}
