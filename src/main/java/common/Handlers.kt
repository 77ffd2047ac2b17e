/*
 * Lazily creates one main-looper Handler and returns the same instance on every call.
 */
package common

import android.os.Handler
import android.os.Looper

object Handlers {
    private var handler: Handler? = null

    /** One Handler on the main looper, so callbacks posted with a token can be removed. */
    val mainHandler: Handler
        @Synchronized get() {
            val looper = Looper.getMainLooper()
            // The looper is compared by identity, and a handler bound to another looper is
            // replaced.
            return handler?.takeIf { it.looper === looper } ?: Handler(looper).also { handler = it }
        }
}
