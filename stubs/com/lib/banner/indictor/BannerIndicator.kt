// Stand-in for the banner carousel library's dots indicator: one dot per page, the current one highlighted.
package com.lib.banner.indictor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class BannerIndicator(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 3 * resources.displayMetrics.density
    var count = 0
        set(value) { field = value; requestLayout(); invalidate() }
    var selected = 0
        set(value) { field = value; invalidate() }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension((count * radius * 4).toInt(), (radius * 2).toInt())

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until count) {
            paint.color = if (i == selected) Color.WHITE else Color.GRAY
            canvas.drawCircle(radius * (4 * i + 2), radius, radius, paint)
        }
    }
}
