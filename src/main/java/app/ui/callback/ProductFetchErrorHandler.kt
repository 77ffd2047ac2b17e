/*
 * When fetching products fails, this logs the message, or an empty string if it is null. It then
 * launches ProductFetchFailedTask for the view model in AppScope on the main dispatcher, with a
 * SilentExceptionHandler added to the context.
 */
package app.ui.callback

import coroutines.CoroutineLaunch
import kotlinx.coroutines.Dispatchers
import product.MultiProductViewModel
import product.ProductFetchFailedTask
import scope.AppScope

class ProductFetchErrorHandler(val viewModel: MultiProductViewModel) : Function1<Throwable, Any?> {
    override fun invoke(p1: Throwable): Any? {
        val message = p1.message
        LogUtil.debug("MultProductViewModel", "fetchProduct 异常 = " + (message ?: ""))
        val exceptionHandler = SilentExceptionHandler(null)
        CoroutineLaunch.launch(
            AppScope.scope, exceptionHandler.plus(Dispatchers.Main), null,
            ProductFetchFailedTask(null, viewModel), 2
        )
        return Unit
    }
}
