/*
 * Container that fills itself with one WatermarkSuitLayout and exposes it along with a rotation
 * value. The rotation stays 0 until a caller sets it and is read back through getDegrees.
 */
package com.quarolia.zsjl.watermark

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** Home's watermark layer over the camera preview. */
class WatermarkSuitView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val suitLayout = WatermarkSuitLayout(context)

    /** Rotation of the watermark with the device, applied to merged shots. */
    var orientationDegrees = 0f

    init {
        addView(suitLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getForegroundLayout(): View = suitLayout

    fun getDegrees(): Float = orientationDegrees
}
