/*
 * Reports a single page-show analytics event each time it is invoked.
 */
package app.home.callbacks

import analytics.AnalyticsLogger

// 相册页面显示时上报
internal object AlbumPageShownTracker : () -> Unit {

    override fun invoke() {
        AnalyticsLogger.track(2, "show", "page", "album_page")
    }
}
