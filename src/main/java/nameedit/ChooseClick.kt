/*
 * A dialog click handler that resets the name through the controller and then returns false to the
 * dialog.
 */
package nameedit

import android.app.Dialog

/** Positive button of the choose dialog: restores the default name; the dialog then closes. */
class ChooseClick(private val controller: NameEditController) : (Dialog) -> Boolean {
    override fun invoke(dialog: Dialog): Boolean {
        controller.resetName()
        return false
    }
}
