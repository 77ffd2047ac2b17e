/*
 * Places the seal horizontally: translationX is offset minus the current left, so left 40 and
 * offset 100 give 60.
 */
package com.quarolia.zsjl.watermark

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/** The seal image of the watermark; [setOffset] places it that many pixels from the left. */
class SealImageLayer(context: Context) : AppCompatImageView(context) {
    var offset = 0
        private set

    fun setOffset(offset: Int) {
        this.offset = offset
        translationX = (offset - left).toFloat()
    }
}
