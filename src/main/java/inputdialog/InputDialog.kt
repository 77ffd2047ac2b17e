/*
 * Wraps the input dialog layout and sets its title and button texts. Callers reach the binding
 * through viewBinding to fill the content area or to replace the button listeners.
 */
package inputdialog

import android.content.Context
import android.view.LayoutInflater
import app.ui.callback.BaseDialog
import com.quarolia.zsjl.R

/**
 * Input dialog: title, optional subtitle, a content area for the caller's input views and two
 * buttons, both of which close it unless the caller sets its own listener.
 */
class InputDialog(context: Context) : BaseDialog(context, R.style.CoreDialog) {
    private val binding = InputDialogBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        // These are default listeners only. A caller that sets its own listener through the
        // binding replaces them and then has to close the dialog itself.
        binding.negativeButton.setOnClickListener { dismiss() }
        binding.positiveButton.setOnClickListener { dismiss() }
    }

    fun viewBinding(): InputDialogBinding = binding

    fun setTitleText(text: String) {
        binding.titleView.text = text
    }

    fun setPositiveText(text: String) {
        binding.positiveButton.text = text
    }

    fun setNegativeText(text: String) {
        binding.negativeButton.text = text
    }
}
