/*
 * Sends events to two providers, the in-house one and the second SDK, filtered by a flag that each
 * provider accepts or rejects. Events are dropped until context is set. initProviders starts the
 * providers once, track dispatches an event with or without params, and the four-argument
 * overloads wrap a single category-name pair into the params map.
 */
package analytics

import android.app.Application
import android.content.Context
import app.stats.CustomAnalytics
import app.stats.UmengAnalytics

/**
 * The app's one event logger. Flag bits pick the providers: 1 the in-house report, 2 Umeng;
 * flag 0 (the reporter hooks) goes to every provider.
 */
object AnalyticsLogger {
    var context: Context? = null
    /**
     * The default config has no key or channel, so providers fall back on their own defaults until
     * this is replaced.
     */
    var config: AnalyticsConfig = AnalyticsConfig(null, false, null)
    var debugLog: Boolean = false
    val debug: Boolean get() = debugLog

    /**
     * Built on first use, so tracking or listing creates both provider objects even before
     * initProviders runs.
     */
    private val providers: List<AnalyticsProvider> by lazy { listOf(CustomAnalytics(), UmengAnalytics()) }
    private var providersStarted = false

    fun config(): AnalyticsConfig = config

    fun initializers(): List<AnalyticsProvider?> = providers

    /** Full provider init; runs once, after privacy consent. */
    @Synchronized
    fun initProviders(app: Application) {
        if (providersStarted) return
        // The flag is set before any provider inits, so a second call returns at once even if a
        // provider's init threw.
        providersStarted = true
        providers.forEach { it.init(app, config) }
    }

    fun track(type: String, params: Map<String, String>?, flag: Int) {
        // Without a context nothing is tracked; events sent before context is assigned are lost,
        // not queued.
        val ctx = context ?: return
        for (provider in providers) {
            // Flag 0 skips the filter; flag 2, for example, reaches only providers whose
            // supportsFlag(2) is true.
            if (flag != 0 && !provider.supportsFlag(flag)) continue
            // A null map uses the plain event call, while an empty map still goes through the call
            // with params.
            if (params == null) provider.trackEvent(ctx, type) else provider.trackEventWithParams(ctx, type, params)
        }
    }

    /** Page and click events: action with {category: name}, e.g. show {page: guide_page}. */
    fun track(flag: Int, action: String, category: String, name: String) =
        track(action, mapOf(category to name), flag)

    fun trackEvent(flag: Int, action: String, category: String, name: String) = track(flag, action, category, name)

    fun logEvent(flag: Int, action: String, category: String, name: String) = track(flag, action, category, name)

    fun report(flag: Int, action: String, category: String, name: String) = track(flag, action, category, name)
}
