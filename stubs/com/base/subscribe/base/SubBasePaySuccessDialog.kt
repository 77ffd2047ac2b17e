// Stand-in for the subscribe SDK's purchase-success dialog base: a message and OK; closing runs the callback or ends the page.
package com.base.subscribe.base

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

abstract class SubBasePaySuccessDialog(private val messageRes: Int) : DialogFragment() {
    private var onClose: (() -> Any?)? = null

    fun showDialog(fm: FragmentManager, callback: () -> Any?) {
        onClose = callback
        show(fm, javaClass.simpleName)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(messageRes)
            .setPositiveButton(android.R.string.ok, null).create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val close = onClose
        if (close != null) close() else activity?.finish()
    }
}
