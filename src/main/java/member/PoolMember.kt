/*
 * Declares a read-only isIdle flag for implementers to expose.
 */
package member

interface PoolMember {
    val isIdle: Boolean
}
