/*
 * Runs the fragment's loadData as a coroutine body. A false result shows the retry button; a true
 * result leaves the button as it is.
 */
package page

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Loads the page's data; a failure brings the retry button back. */
class RetryFragmentTask(
    private val fragment: RetryFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val block: suspend CoroutineScope.() -> Unit = {
            if (!fragment.loadData()) fragment.setLoadFailed(true)
        }
        // Starts the block directly on the given continuation, returning its result or the
        // suspended marker.
        return block.startCoroutineUninterceptedOrReturn(scope, continuation)
    }
}
