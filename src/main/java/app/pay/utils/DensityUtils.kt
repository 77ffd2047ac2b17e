/*
 * Converts dp to whole pixels by the screen density.
 */
package app.pay.utils

import android.content.Context

object DensityUtils {
    /**
     * Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5
     * truncates to 28.
     */
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
