/*
 * Invoked as a function, returns a RecordOptionView to its idle look: it hides the duration and
 * switch group, restores the record and save icons, and shows the watermark group again.
 */
package com.quarolia.zsjl.home.ui

import android.content.Context
import android.view.View
import com.quarolia.zsjl.R

class RecordStopAction(val view: RecordOptionView, val context: Context) : () -> Unit {

    override fun invoke() {
        val binding = view.binding
        binding.tvDuration.visibility = View.GONE
        binding.ivSave.setImageResource(R.drawable.ic_save)
        binding.tvSave.text = context.getString(R.string.btn_save)
        binding.ivRecord.setImageResource(R.drawable.ic_record)
        binding.groupWatermark.visibility = View.VISIBLE
        binding.groupPause.visibility = View.GONE
        // Clearing paused and resetting the pause button to its pause label means the next
        // recording starts unpaused.
        view.paused = false
        binding.ivPauseResume.setImageResource(R.drawable.ic_pause)
        binding.tvPauseResume.text = context.getString(R.string.pause)
        binding.groupSwitch.visibility = View.GONE
        view.recording = !view.recording
    }
}
