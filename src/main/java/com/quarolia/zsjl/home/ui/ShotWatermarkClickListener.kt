/*
 * Forwards a watermark tap to the continuous-shot bar's host; without a host, it is dropped.
 */
package com.quarolia.zsjl.home.ui

import android.view.View

/** The watermark group of the continuous-shot bar: tells the host. */
class ShotWatermarkClickListener(val kind: Int, private val view: ShotOptionView) : View.OnClickListener {
    override fun onClick(v: View) {
        view.onShotOptionsListener?.onWatermarkClick()
    }
}
