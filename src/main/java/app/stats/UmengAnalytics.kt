/*
 * Analytics provider backed by the Umeng SDK. preInit and init configure UMConfigure from
 * AnalyticsLogger's config and turn on automatic page collection. Each event goes to MobclickAgent
 * and then to sendEvent under "UM", and monitoring does nothing here.
 */
package app.stats

import android.app.Application
import android.content.Context
import analytics.AnalyticsConfig
import analytics.AnalyticsLogger
import analytics.AnalyticsProvider
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class UmengAnalytics : AnalyticsProvider {

    override fun preInit(context: Context) {
        UMConfigure.preInit(
            context,
            AnalyticsLogger.config().appKey,
            AnalyticsLogger.config().channel
        )
    }

    override fun supportsFlag(flag: Int): Boolean {
        // Answers true only for flags with bit 2 set, so flag 3 matches both this provider and
        // CustomAnalytics.
        return flag and 2 != 0
    }

    override fun init(context: Application, config: AnalyticsConfig) {
        // Key, channel and secret come from AnalyticsLogger's config rather than the config
        // argument.
        UMConfigure.init(
            context.applicationContext,
            AnalyticsLogger.config().appKey,
            AnalyticsLogger.config().channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            AnalyticsLogger.config().secret
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
        // SDK logging is turned on only while AnalyticsLogger.debug is set.
        if (AnalyticsLogger.debug) {
            UMConfigure.setLogEnabled(true)
        }
    }

    override fun trackEvent(context: Context, type: String) {
        MobclickAgent.onEvent(context.applicationContext, type)
        sendEvent("UM", type, null)
    }

    override fun startMonitoring(context: Context) {
    }

    override fun trackEventWithParams(
        context: Context,
        type: String,
        params: Map<String, String>
    ) {
        MobclickAgent.onEvent(context.applicationContext, type, params)
        sendEvent("UM", type, params)
    }

}
