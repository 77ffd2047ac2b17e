/*
 * Builds the watermark overlay in code: a vertical column of three white TextViews pinned to the
 * bottom-start corner, and a square seal image in the top-start corner. bind fills the three
 * texts, and the views are public so callers can reach them directly.
 */
package com.quarolia.zsjl.watermark

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.quarolia.zsjl.R

/** The watermark drawn over the preview: name, title and remark texts and the seal image. */
class WatermarkSuitLayout(context: Context) : FrameLayout(context) {
    /**
     * Property initializers run before init, so these views already exist when the column adds
     * them.
     */
    val nameView = text()
    val titleView = text()
    val remarkView = text()
    val sealImageLayer = SealImageLayer(context).apply { setImageResource(R.drawable.watermark_seal) }

    init {
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(nameView)
            addView(titleView)
            addView(remarkView)
        }
        addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        // Both sides of the seal use this one dimension, so the seal stays square.
        val seal = resources.getDimensionPixelSize(R.dimen.watermark_seal_size)
        addView(sealImageLayer, LayoutParams(seal, seal, Gravity.TOP or Gravity.START))
    }

    fun bind(name: String, title: String, remark: String) {
        nameView.text = name
        titleView.text = title
        remarkView.text = remark
    }

    private fun text() = TextView(context).apply { setTextColor(Color.WHITE) }
}
