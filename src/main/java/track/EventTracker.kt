package track

import applog.ReportConfig

/** Sends events to the in-house report module (ReportConfig). */
object EventTracker {
    val config get() = ReportConfig.settings

    fun channel(): String? = ReportConfig.getChannel()

    fun track(name: String, params: Map<String, String>?, flag: Boolean) {
        ReportConfig.reportEvent(name, params, flag)
    }
}
