/*
 * Holds a path trim's start, end and offset, each wrapped in a Value whose floatValue returns the
 * number unchanged.
 */
package app.phonelogin

/** A trim of a path: start and end in percent, offset in degrees; hidden trims are skipped. */
class TrimPath(start: Float, end: Float, offset: Float, val hidden: Boolean = false) {
    class Value(private val value: Float) {
        fun floatValue() = value
    }

    val start = Value(start)
    val end = Value(end)
    val offset = Value(offset)
}
