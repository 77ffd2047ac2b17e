/*
 * Keeps one child view per shot in a horizontal row. Setting maxCount rebuilds the row, reset only
 * clears the marks, and callers move currentIndex themselves.
 */
package com.quarolia.zsjl.home.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quarolia.zsjl.R

/** A row of [maxCount] boxes, one per continuous shot; a taken shot fills its box. */
class BoxStackLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var currentIndex = 0

    var maxCount = 0
        set(value) {
            field = value
            // Every assignment rebuilds, even to the same count. For example, 10 gives ten square
            // boxes with the dimen size and margin, and currentIndex returns to 0.
            rebuild()
        }

    init {
        orientation = HORIZONTAL
    }

    fun setBoxState(index: Int, filled: Boolean) {
        // An index outside the row gets null from getChildAt and is ignored.
        getChildAt(index)?.isSelected = filled
    }

    /** Empties every box and starts again at the first. */
    fun reset() {
        currentIndex = 0
        for (i in 0 until childCount) getChildAt(i).isSelected = false
    }

    private fun rebuild() {
        removeAllViews()
        currentIndex = 0
        val size = resources.getDimensionPixelSize(R.dimen.shot_box_size)
        val margin = resources.getDimensionPixelSize(R.dimen.shot_box_margin)
        repeat(maxCount) {
            addView(View(context).apply { setBackgroundResource(R.drawable.shot_box) },
                LayoutParams(size, size).apply { setMargins(margin, margin, margin, margin) })
        }
    }
}
