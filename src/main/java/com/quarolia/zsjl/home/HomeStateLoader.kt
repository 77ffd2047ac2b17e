/*
 * Builds a HomeState on the IO dispatcher from the settings store and the watermark store. A null
 * settings store or a missing key gives 10 pictures, column row 0 and head type 0. The name, title
 * and remark texts come from WatermarkStore.
 */
package com.quarolia.zsjl.home

import android.content.Context
import checks.CheckListeners
import com.quarolia.zsjl.watermark.WatermarkStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import settings.SettingsPrefs

/** Reads Home's state from the settings and watermark stores, off the main thread. */
class HomeStateLoader(private val context: Context) {
    suspend fun load(): Any? = withContext(Dispatchers.IO) {
        val prefs = SettingsPrefs.getInstance(context)
        HomeState(
            prefs?.getInt(prefs.picturesCountKey, 10) ?: 10,
            prefs?.getInt(prefs.columnRowKey, 0) ?: 0,
            prefs?.getInt(prefs.headTypeKey, 0) ?: 0,
            WatermarkStore.getName(context),
            WatermarkStore.getValue(context, CheckListeners.TYPE_TITLE),
            WatermarkStore.getValue(context, CheckListeners.TYPE_REMARK),
        )
    }
}
