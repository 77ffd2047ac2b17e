/*
 * Gives clickable text a fixed color and no underline, and leaves onClick to subclasses.
 */
package util

import android.text.TextPaint
import android.text.style.ClickableSpan

/** A link drawn in color, without underline; subclasses say what a tap does. */
abstract class ColoredClickableSpan(private val color: Int) : ClickableSpan() {
    /**
     * Because super is not called, the default link color and underline are never applied.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
