/*
 * Computes a toolbar height in pixels from the system status-bar dimension plus 48dp.
 */
package common

import android.content.Context

/** Height of a toolbar drawn under a transparent status bar: status bar + 48dp. */
object ToolbarHeight {
    fun height(context: Context): Int {
        val res = context.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        val statusBar = if (id > 0) res.getDimensionPixelSize(id) else 0
        // A missing status-bar resource counts as 0; at density 1.33, 48dp is 63.84, plus 0.5
        // gives 64.34, which truncates to 64.
        return statusBar + (48 * res.displayMetrics.density + 0.5f).toInt()
    }
}
