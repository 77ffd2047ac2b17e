package span

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** Draws the drawable in the text, sized to the text size (the drawable comes without bounds). */
class IconSpan(drawable: Drawable) : ImageSpan(drawable, ALIGN_BASELINE) {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val size = paint.textSize.toInt()
        drawable.setBounds(0, 0, size, size)
        return super.getSize(paint, text, start, end, fm)
    }
}
