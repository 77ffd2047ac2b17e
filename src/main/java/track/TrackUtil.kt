package track

object TrackUtil {
    /** Events are sent only once the report module has its settings and a channel. */
    fun isAllowed(config: Any?, channel: String?): Boolean = config != null && !channel.isNullOrEmpty()
}
