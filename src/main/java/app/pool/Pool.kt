/*
 * The contract for a pool that exposes its items and says whether it is idle.
 */
package app.pool

interface Pool {
    val items: List<Any>

    fun isIdle(): Boolean
}
