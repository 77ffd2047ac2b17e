/*
 * Toggles the restore actions through setRestoreVisible: visible becomes hidden, and invisible or
 * gone becomes visible.
 */
package com.quarolia.zsjl.home.ui

import android.view.View

/** The restore group of the continuous-shot bar shows or hides the restore actions. */
class ShotRestoreClickListener(val kind: Int, private val view: ShotOptionView) : View.OnClickListener {
    override fun onClick(v: View) {
        view.setRestoreVisible(view.binding.groupRestoreAction.visibility != View.VISIBLE)
    }
}
