package product

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Hands the fetched list to the view model (run on the main thread). */
class ProductListLoadedTask(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val list: List<*>,
    private val viewModel: MultiProductViewModel,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        viewModel.onProductsLoaded(list)
        return Unit
    }
}
