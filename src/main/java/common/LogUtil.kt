/*
 * Thin wrappers over android.util.Log; log and d both write at debug level, and only i uses the
 * fixed tag.
 */
package common

import android.util.Log

/** Logger of the phone-login module. */
object LogUtil {
    private const val TAG = "PhoneLoginHelper"

    @JvmStatic fun log(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun d(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun i(msg: String) { Log.i(TAG, msg) }
    @JvmStatic fun e(tag: String, msg: String) { Log.e(tag, msg) }
}
