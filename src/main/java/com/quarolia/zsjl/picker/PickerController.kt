/*
 * Static settings read by PickerActivity when it is created, so set them before open. reset
 * restores the defaults and drops the listener and the page-shown callback.
 */
package com.quarolia.zsjl.picker

import android.app.Activity
import android.content.Intent

/** Options of the album picker, set before [open]. */
object PickerController {
    var showVideo = false
    var multiSelect = false
    var listener: OnPickListener? = null
    var onPageShown: (() -> Unit)? = null

    fun reset() {
        showVideo = false
        multiSelect = false
        listener = null
        onPageShown = null
    }

    fun open(activity: Activity) {
        activity.startActivity(Intent(activity, PickerActivity::class.java))
    }
}
