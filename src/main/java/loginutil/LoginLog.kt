/*
 * Forwards a login message to common.LogUtil.i.
 */
package loginutil

/** Login log lines go through common.LogUtil. */
object LoginLog {
    fun print(msg: String) = common.LogUtil.i(msg)
}
