/*
 * Forwards a watermark-group tap to the video bar's host; without a host, it is dropped.
 */
package com.quarolia.zsjl.home.ui

import android.view.View

/** The watermark group of the video bar: tells the host. */
class RecordWatermarkClickListener(val kind: Int, private val view: RecordOptionView) : View.OnClickListener {
    override fun onClick(v: View) {
        view.onRecordOptionListener?.onWatermarkClick()
    }
}
