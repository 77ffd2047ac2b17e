/*
 * Stores the process-wide application reference. Then, only when the current process name equals
 * the package name, it configures AnalyticsLogger, runs each non-null initializer with the
 * application context, and calls setup on the AppSingleton instance.
 */
package com.quarolia.zsjl

import analytics.AnalyticsConfig
import analytics.AnalyticsLogger
import android.app.Application
import android.content.Context
import android.text.TextUtils
import core.BaseApplication
import core.BuildConfig
import util.ProcessUtils

class App : BaseApplication() {
  companion object {
    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application
  }

  override fun onCreate() {
    super.onCreate()
    application = this
    val currentProcessName = applicationContext.packageName
    val context: Context = applicationContext
    // Stays empty if both lookups fail or throw, which makes the comparison below false, so
    // nothing is initialised.
    var processName: String? = ""
    try {
      processName = ProcessUtils.getCurrentProcessName(context)
      if (TextUtils.isEmpty(processName)) {
        processName = ProcessUtils.getProcessName()
      }
    } catch (e: Throwable) {
      e.printStackTrace()
    }
    // Only initialise analytics and SDKs in the main process
    if (currentProcessName == processName?.trim()) {
      val singleton = AppSingleton.instance.value
      val appContext = singleton.app.applicationContext
      val debugLog: Boolean = BuildConfig.DEBUG_LOG
      val config = AnalyticsConfig(null, debugLog, null)
      AnalyticsLogger.context = appContext.applicationContext
      // The context and config are both set before any initializer runs.
      AnalyticsLogger.config = config
      AnalyticsLogger.debugLog = config.debugLog
      for (initializer in AnalyticsLogger.initializers()) {
        if (initializer != null) {
          initializer.init(appContext.applicationContext)
        }
      }
      singleton.setup()
    }
  }
}
