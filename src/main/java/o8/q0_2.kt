package o8

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The background dispatcher for I/O work. */
object q0_2 {
    @JvmField
    val b: CoroutineDispatcher = Dispatchers.IO
}
