/*
 * Thin wrappers over android.util.Log at the info and debug levels.
 */
package app.ui.callback

import android.util.Log

object LogUtil {
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
