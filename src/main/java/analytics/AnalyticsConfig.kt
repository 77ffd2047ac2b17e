package analytics

/**
 * Analytics setup handed to the providers. A null key or channel lets the SDK take its own
 * default (the manifest meta-data, for Umeng).
 */
class AnalyticsConfig(
    val appKey: String?,
    val debugLog: Boolean,
    val channel: String?,
    val secret: String? = null,
)
