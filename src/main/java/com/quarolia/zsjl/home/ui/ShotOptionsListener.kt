/*
 * Callbacks from the continuous-shot bar: a shot, session cancel or complete, and taps.
 */
package com.quarolia.zsjl.home.ui

/** Host of the continuous-shot bar. */
interface ShotOptionsListener {
    fun onTakePhoto()
    fun onContinuousCancel()
    fun onContinuousComplete()
    fun onWatermarkClick()
    fun onPhotoTemplateClick()
}
