/*
 * When invoked, starts LoadingFragmentTask in the owner fragment's lifecycleScope, which ties the
 * load to that lifecycle, and returns Unit.
 */
package app.ui.callback

import androidx.lifecycle.lifecycleScope
import coroutines.CoroutineLaunch
import page.LoadingFragment
import page.LoadingFragmentTask

class LoadDataAction(val owner: LoadingFragment) : Function0<Any?> {
    override fun invoke(): Any? {
        CoroutineLaunch.launch(owner.lifecycleScope, null, null, LoadingFragmentTask(owner, null), 3)
        return Unit

    }
}
