/*
 * A coroutine body written as a plain function. It runs the owner's loadData and then hides the
 * owner's view, starting the block directly on the given continuation.
 */
package page

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Loads the page's data, then hides its spinner. */
class LoadingFragmentTask(
    private val owner: LoadingFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        // If loadData throws, the hide step never runs. If the view is gone by then, the hide step
        // is skipped.
        val block: suspend CoroutineScope.() -> Unit = {
            owner.loadData()
            owner.view?.visibility = View.GONE
        }
        // Returns the block's result, or the suspended marker when loadData suspends.
        return block.startCoroutineUninterceptedOrReturn(scope, continuation)
    }
}
