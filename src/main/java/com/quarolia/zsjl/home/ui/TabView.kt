/*
 * Text tab built on FontTextView whose bold look is toggled through the paint's fake-bold flag;
 * drawing is left to the base class.
 */
package com.quarolia.zsjl.home.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.product.base.ui.FontTextView

class TabView(context: Context, attrs: AttributeSet?) : FontTextView(context, attrs) {

    fun setBold(isBold: Boolean) {
        paint.isFakeBoldText = isBold
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
