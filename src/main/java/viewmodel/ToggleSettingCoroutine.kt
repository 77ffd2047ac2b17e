/*
 * A hand-written coroutine body of type (CoroutineScope, Continuation<Unit>) -> Any?. Invoking it
 * reloads the view model's team info at once and returns Unit as its finished result.
 */
package viewmodel

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Coroutine body run after a team login: reloads the team info (huaweiLogin: the login went through Huawei). */
class ToggleSettingCoroutine(
    private val huaweiLogin: Boolean,
    private val viewModel: TeamIntroViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * It never suspends, so the completion is not used; the completion given to the constructor is
     * not kept either.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        viewModel.reload(huaweiLogin)
        return Unit
    }
}
