/*
 * Delayed step after recording starts; if recording has already stopped, it does nothing.
 */
package com.quarolia.zsjl.home.ui

import android.os.SystemClock
import android.view.View
import com.quarolia.zsjl.home.ui.RecordOptionView

/**
 * Posted one second after recording starts (kind 3, target the video bar): if still recording,
 * shows the pause group and starts the duration from 1 s.
 */
class RecordTimerStartTask(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        val view = target as RecordOptionView
        if (!view.recording) return
        view.binding.groupPause.visibility = View.VISIBLE
        // The base is set one second back so the chronometer counts the second that has already
        // passed.
        view.binding.tvDuration.base = SystemClock.elapsedRealtime() - 1000L
        view.binding.tvDuration.start()
    }
}
