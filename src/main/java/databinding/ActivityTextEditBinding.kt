/*
 * Inflates activity_text_edit with no parent and finds the EditText and the save button by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.quarolia.zsjl.R

/** View binding of layout activity_text_edit. */
class ActivityTextEditBinding(val root: LinearLayout, val editText: EditText, val btnSave: View) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityTextEditBinding {
            val root = inflater.inflate(R.layout.activity_text_edit, null, false) as LinearLayout
            // The root must be a LinearLayout, and a missing id fails the non-null constructor
            // parameters.
            return ActivityTextEditBinding(root, root.findViewById(R.id.edit_text), root.findViewById(R.id.btn_text_save))
        }
    }
}
