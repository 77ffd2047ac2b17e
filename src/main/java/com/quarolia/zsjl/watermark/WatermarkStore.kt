/*
 * Keeps the watermark texts in the private SharedPreferences file "watermark": the name under
 * "name", and each item under "value_" plus its type, so type 1 uses "value_1".
 */
package com.quarolia.zsjl.watermark

import android.content.Context
import android.content.SharedPreferences
import com.quarolia.zsjl.R

/** The watermark's texts: its name and one value per item type (see checks.CheckListeners). */
object WatermarkStore {
    /**
     * Uses the application context, so the call does not hold any Activity.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences("watermark", Context.MODE_PRIVATE)

    fun getName(context: Context): String =
        prefs(context).getString("name", null) ?: context.getString(R.string.watermark_default_name)

    fun setName(context: Context, name: String?) {
        // Null removes the key, so getName falls back to the default name string again.
        prefs(context).edit().apply { if (name == null) remove("name") else putString("name", name) }.apply()
    }

    fun getValue(context: Context, type: Int): String = prefs(context).getString("value_$type", "") ?: ""

    fun setValue(context: Context, type: Int, value: String) {
        prefs(context).edit().putString("value_$type", value).apply()
    }
}
