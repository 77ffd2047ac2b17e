/*
 * The contract for one analytics back end: early init, init at consent time, filtering by flag,
 * event tracking with or without params, and starting monitoring. Default methods bridge the
 * generic names to these calls and mirror events to the log.
 */
package analytics

import android.app.Application
import android.content.Context
import android.util.Log

/**
 * One analytics back end. An event goes to every provider whose supportsFlag accepts the
 * event's flag.
 */
interface AnalyticsProvider {
    fun preInit(context: Context)
    fun supportsFlag(flag: Int): Boolean
    /**
     * Receives AnalyticsLogger's config, whose key and channel may be null.
     */
    fun init(context: Application, config: AnalyticsConfig)
    fun trackEvent(context: Context, type: String)
    fun startMonitoring(context: Context)
    fun trackEventWithParams(context: Context, type: String, params: Map<String, String>)

    /** Early init at process start, before consent. */
    fun init(context: Context) = preInit(context)

    /** Called when the app opens Home. */
    fun onStart(context: Context) = startMonitoring(context)

    /** Mirrors each event to the log under the provider's tag. */
    fun sendEvent(tag: String, type: String, params: Map<String, String>?) {
        // With params, the map's text follows after a space, e.g. "show {page=guide_page}".
        Log.d(tag, if (params == null) type else "$type $params")
    }
}
