package app.ui.callback

import androidx.lifecycle.lifecycleScope
import page.LoadingFragment
import page.LoadingFragmentTask

class LoadDataAction(val owner: LoadingFragment) : Function0<Any?> {
    override fun invoke(): Any? {
        // The load task is given the fragment's lifecycleScope, binding it to the fragment's
        // lifecycle.
        com.google.gson.internal.a_2.e(owner.lifecycleScope, null, null, LoadingFragmentTask(owner, null), 3)
        return Unit

    }
}
