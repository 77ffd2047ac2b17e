package report

import analytics.AnalyticsLogger
import android.content.Context

/** Launch-time records sent to the in-house report (flag 1); the splash is recorded once per process. */
object Analytics {
    private var splashShown = false

    fun isSplashShown(): Boolean = splashShown

    fun record(context: Context, event: String, params: Map<String, String>?) {
        if (event == "splash") splashShown = true
        AnalyticsLogger.track(event, params, 1)
    }
}
