/*
 * A base span for protocol links; subclasses supply onClick.
 */
package app.ui.callback

import android.text.TextPaint
import util.ColoredClickableSpan

/** A protocol link in the given colour, or in the text view's link colour when none is given. */
abstract class ProtocolClickSpan(private val color: Int) : ColoredClickableSpan(color) {
    constructor() : this(0)

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Colour 0, the no-argument default, falls back to the paint's link colour, so a fully
        // transparent colour cannot be chosen.
        if (color == 0) ds.color = ds.linkColor
    }
}
