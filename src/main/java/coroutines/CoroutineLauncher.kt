package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn

object CoroutineLauncher {
    /** Collects flow in scope (flow.launchIn(scope)). */
    fun <T> launch(flow: Flow<T>, scope: CoroutineScope): Job = flow.launchIn(scope)
}
