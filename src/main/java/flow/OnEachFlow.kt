package flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** upstream.onEach(action): runs action on each value before passing it on. */
class OnEachFlow<T>(private val action: suspend (T) -> Unit, private val upstream: Flow<T>) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect {
            action(it)
            collector.emit(it)
        }
    }
}
