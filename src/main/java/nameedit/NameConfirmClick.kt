/*
 * Reads the rename field and trims it. An empty result shows a toast; any other result is saved
 * and the dialog is closed.
 */
package nameedit

import android.content.Context
import android.view.View
import android.widget.Toast
import binding.DialogEditBinding
import com.quarolia.zsjl.R
import inputdialog.InputDialog

/** Positive button of the rename dialog: a blank name is refused, any other is saved. */
class NameConfirmClick(
    private val binding: DialogEditBinding,
    private val context: Context,
    private val controller: NameEditController,
    private val dialog: InputDialog,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val name = binding.editText.text.toString().trim()
        // Input made only of spaces trims to empty and is refused as well; the dialog stays open
        // so the user can try again.
        if (name.isEmpty()) {
            Toast.makeText(context, R.string.watermark_name_empty, Toast.LENGTH_SHORT).show()
            return
        }
        controller.saveName(name)
        dialog.dismiss()
    }
}
