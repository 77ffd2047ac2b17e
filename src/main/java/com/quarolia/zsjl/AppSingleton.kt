/*
 * A lazily created singleton, reached through instance. setup and startAntiFraud are synchronized,
 * so each guard flag is checked and set as one step. setup reads the privacy consent from
 * SettingsPrefs on every call, and until consent is stored only the analytics hook is set.
 */
package com.quarolia.zsjl

import analytics.Analytics
import analytics.AnalyticsLogger
import android.app.Application
import applog.ReportConfig
import applog.ReportSettings
import com.base.subscribe.SubInitManager
import settings.SettingsPrefs

/**
 * App-wide start-up. setup() may run several times: its first run wires the event hook, and the
 * SDKs that need privacy consent start on the first run after consent is stored.
 */
class AppSingleton private constructor() {
    companion object {
        val instance: Lazy<AppSingleton> = lazy { AppSingleton() }
    }

    val app: Application get() = App.application

    private var wired = false
    private var sdksStarted = false
    var antiFraudStarted = false
        private set

    @Synchronized
    fun setup() {
        if (!wired) {
            wired = true
            Analytics.reporter = { event, params, flag -> AnalyticsLogger.track(event, params, flag) }
        }
        // sdksStarted is set before the three init calls, so if one of them throws, a later setup
        // will not run them again.
        if (!sdksStarted && SettingsPrefs.instance.get(app)?.isPrivacyAccepted() == true) {
            sdksStarted = true
            AnalyticsLogger.initProviders(app)
            SubInitManager.init(app, PayInitListener(this))
            // The app key string is passed as the anti-fraud info, and the other report settings
            // keep their defaults.
            ReportConfig.init(app, ReportSettings().apply { antiFraudInfo = app.getString(R.string.applog_app_key) })
        }
    }

    /** Called by the subscription SDK once the report settings ask for anti-fraud. */
    @Synchronized
    fun startAntiFraud() {
        antiFraudStarted = true
    }
}
