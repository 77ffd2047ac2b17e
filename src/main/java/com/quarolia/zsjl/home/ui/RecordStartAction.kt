/*
 * Invoked as a function, switches a RecordOptionView into its recording look and posts
 * RecordTimerStartTask to run on that view one second later.
 */
package com.quarolia.zsjl.home.ui

import android.view.View
import com.quarolia.zsjl.R

class RecordStartAction(val view: RecordOptionView) : () -> Unit {

    override fun invoke() {
        val binding = view.binding
        binding.tvDuration.visibility = View.VISIBLE
        binding.ivRecord.setImageResource(R.drawable.ic_pause)
        binding.groupWatermark.visibility = View.GONE
        view.postDelayed(RecordTimerStartTask(3, view), 1000L)
        binding.groupSwitch.visibility = View.VISIBLE
        // The flag is toggled, not set to true.
        view.recording = !view.recording
    }
}
