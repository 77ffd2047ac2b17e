/*
 * Formats an epoch-millisecond time with the given pattern, in the default locale and time zone.
 */
package app.ui.callback

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /**
     * Each call builds its own formatter, which keeps concurrent callers apart because
     * SimpleDateFormat holds mutable state.
     */
    fun format(pattern: String, time: Long): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
