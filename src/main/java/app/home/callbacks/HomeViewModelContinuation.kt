// ContinuationImpl 与 Result.value 为标准库内部成员
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home.callbacks

import com.quarolia.zsjl.home.HomeViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// HomeViewModel 挂起函数使用的 Continuation
internal class HomeViewModelContinuation(
    val model: HomeViewModel,
    base: Continuation<Any?>?
) : ContinuationImpl(base) {

    /**
     * These fields hold the suspended loadHomeState call's state between resumptions; only
     * lastResult and continuationFlags are written here.
     */
    var cachedModel: HomeViewModel? = null
    var startTime: Long = 0
    var lastResult: Any? = null
    var continuationFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Result.value is either the success value or the boxed failure, so an exception is stored
        // here rather than thrown.
        lastResult = result.value
        // 置最高位，表示这是一次恢复调用
        continuationFlags = continuationFlags or Int.MIN_VALUE
        // Returns whatever loadHomeState returns, which may be the coroutine-suspended marker.
        return HomeViewModel.loadHomeState(model, this)
    }
}
