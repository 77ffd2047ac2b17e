/*
 * A coroutine exception handler that logs a task's uncaught exception at debug level instead of
 * letting it reach the thread's default handler.
 */
package app.ui.callback

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Swallows what a launched task throws, after logging it; the argument is unused. */
class SilentExceptionHandler(@Suppress("UNUSED_PARAMETER") unused: Any?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only the exception's text is logged, without its stack trace.
        LogUtil.debug("SilentExceptionHandler", exception.toString())
    }
}
