/*
 * A debug-level wrapper over android.util.Log.
 */
package app.ui.callback

import android.util.Log

object Logger {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
