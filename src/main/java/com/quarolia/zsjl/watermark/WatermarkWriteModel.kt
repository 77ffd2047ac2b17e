/*
 * Holds a single WatermarkChecker made with the given context.
 */
package com.quarolia.zsjl.watermark

import android.content.Context

/** The watermark page's model: the checker of edited texts. */
class WatermarkWriteModel(context: Context) {
    val checker = WatermarkChecker(context)
}
