/*
 * Holds three one-argument callbacks chosen by kind: a retry from the network-error dialog,
 * passing a loaded product list to the view model on the main thread, and submitting phone
 * verification.
 */
package app.ui.callback

import android.view.View
import app.ui.NetErrorDialog
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag
import coroutines.CoroutineLaunch
import kotlinx.coroutines.Dispatchers
import product.MultiProductViewModel
import product.ProductListLoadedTask
import scope.AppScope

// kind selects which of the three callbacks this instance performs
class ViewClickOrVerifyHandler(val kind: Int, val target: Any?) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val dialog = target as NetErrorDialog
            // The retry runs before the dialog is dismissed.
            dialog.onRetry()
            dialog.dismiss()
            Unit
        }
        1 -> {
            // p1 must be a List. ProductListLoadedTask runs in AppScope on the main dispatcher
            // with a SilentExceptionHandler, as ProductFetchFailedTask does.
            val list = p1 as List<*>
            val viewModel = target as MultiProductViewModel
            val exceptionHandler = SilentExceptionHandler(null)
            CoroutineLaunch.launch(
                AppScope.scope, exceptionHandler.plus(Dispatchers.Main), null,
                ProductListLoadedTask(null, list, viewModel), 2
            )
            Unit
        }
        else -> {
            // Every kind other than 0 and 1 lands here. The cast only checks that p1 is a View,
            // and its value is not used.
            p1 as View
            // The login callback is notified before the fragment submits the verification.
            PhoneLoginHelper.mPlCallback?.onSubmitVerify()
            (target as PlVerifyInputFrag).submitVerify()
            Unit
        }
    }
}
