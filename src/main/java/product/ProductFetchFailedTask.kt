package product

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Tells the view model the fetch failed (run on the main thread). */
class ProductFetchFailedTask(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: MultiProductViewModel,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        viewModel.onFetchFailed()
        return Unit
    }
}
