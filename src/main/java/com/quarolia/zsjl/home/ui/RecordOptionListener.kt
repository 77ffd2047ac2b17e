/*
 * Callbacks from the video bar to its host; start and stop pass an action the host runs after the
 * change.
 */
package com.quarolia.zsjl.home.ui

/**
 * Host of the video bar. Start and stop hand over the action that updates the bar; the host runs
 * it once recording has really started or stopped.
 */
interface RecordOptionListener {
    fun onRecordStart(action: () -> Unit)
    fun onRecordStop(action: () -> Unit)
    fun onRecordPause()
    fun onRecordResume()
    fun onWatermarkClick()
    fun onSwitchCamera()
}
