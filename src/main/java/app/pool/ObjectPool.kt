/*
 * Pool whose one store is chosen by constructor: a queue of up to 20 items, shared preferences for
 * kind 2, or a value list passed in directly. acquire takes a queued item or builds one through
 * createItem, and release puts items back. Each member casts the store to the type it needs, so
 * which members work depends on how the pool was built.
 */
package app.pool

import android.content.Context
import com.callaren.phonelogin.PhoneLoginHelper
import member.PoolMember
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Queue
import item.PoolItem

abstract class ObjectPool : Pool {

    private val kind: Int
    private val store: Any

    constructor(kind: Int) : this(kind, createStore(kind))

    private constructor(kind: Int, store: Any) {
        this.kind = kind
        this.store = store
    }

    constructor(values: List<Any>) : this(0, values)

    override val items: List<Any>
        get() = store as List<Any>

    fun acquire(): PoolItem {
        val item = (store as Queue<PoolItem>).poll()
        return item ?: createItem()
    }

    override fun isIdle(): Boolean {
        val list = store as List<PoolMember>
        // Idle when the list is empty or holds exactly one member that reports itself idle; two or
        // more members never count as idle.
        return list.isEmpty() || list.size == 1 && list[0].isIdle
    }

    abstract fun createItem(): PoolItem

    fun release(item: PoolItem) {
        // Once 20 items are queued, further released items are dropped rather than kept.
        val poolSize = 20
        val queue = store as Queue<PoolItem>
        if (queue.size < poolSize) {
            queue.offer(item)
        }
    }

    override fun toString(): String {
        // Only kind 0 lists its values (or, built from the kind, its queued items). An empty
        // store gives an empty string.
        when (kind) {
            0 -> {
                val builder = StringBuilder()
                val list = store as Collection<*>
                if (list.isNotEmpty()) {
                    builder.append("values=").append(Arrays.toString(list.toTypedArray()))
                }
                return builder.toString()
            }
        }
        return super.toString()
    }

    private companion object {
        private fun createStore(kind: Int): Any {
            return when (kind) {
                2 -> PhoneLoginHelper.application.getSharedPreferences(
                    "sp_phone_login_device_uuid", Context.MODE_PRIVATE
                )
                else -> ArrayDeque<PoolItem>(20)
            }
        }
    }
}
