/*
 * Forwards a switch-group tap to the video bar's host; with no host set, the tap is dropped.
 */
package com.quarolia.zsjl.home.ui

import android.view.View

/** The switch group of the video bar (shown while recording): asks the host to switch camera. */
class RecordGroupClickListener(private val view: RecordOptionView, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        view.onRecordOptionListener?.onSwitchCamera()
    }
}
