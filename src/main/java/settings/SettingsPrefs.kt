/*
 * Wraps the settings_prefs SharedPreferences file. Other classes read its public key fields and
 * write either through sharedPreferences or through putInt. Holder caches one instance for the
 * application context, reached through getInstance. Every write uses apply, so the change shows in
 * memory at once and reaches disk later.
 */
package settings

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings store (one SharedPreferences file): privacy consent, guide, picture settings
 * and the team switches.
 */
class SettingsPrefs private constructor(private val context: Context) {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("settings_prefs", Context.MODE_PRIVATE)

    val CLICK_EPIDEMIC_OPEN = "click_epidemic_open"
    val TIME_SKEW_OPEN = "time_skew_open"
    val picturesCountKey = "pictures_count"
    val columnRowKey = "column_row"
    val headTypeKey = "head_type"

    /**
     * False until setPrivacyAccepted(true) has been stored.
     */
    fun isPrivacyAccepted(): Boolean = sharedPreferences.getBoolean(KEY_PRIVACY_ACCEPTED, false)

    fun setPrivacyAccepted(accepted: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_PRIVACY_ACCEPTED, accepted).apply()
    }

    /**
     * False until setGuideShown(true) has been stored.
     */
    fun isGuideShown(): Boolean = sharedPreferences.getBoolean(KEY_GUIDE_SHOWN, false)

    fun setGuideShown(shown: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_GUIDE_SHOWN, shown).apply()
    }

    fun putInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    /**
     * Returns defValue when the key has never been written.
     */
    fun getInt(key: String, defValue: Int): Int = sharedPreferences.getInt(key, defValue)

    /** Holds the one store of the running application. */
    class Holder {
        private var prefs: SettingsPrefs? = null

        // Synchronized, so two threads calling at the same time cannot both build a new store.
        @Synchronized
        fun get(context: Context): SettingsPrefs? {
            // When the application context is null, callers get null and must handle that.
            val app = context.applicationContext ?: return null
            // The cached store is reused only if it was built from this same application context
            // object; otherwise a new one replaces it.
            prefs?.let { if (it.context === app) return it }
            return SettingsPrefs(app).also { prefs = it }
        }
    }

    companion object {
        private const val KEY_PRIVACY_ACCEPTED = "privacy_accepted"
        private const val KEY_GUIDE_SHOWN = "guide_shown"

        val instance = Holder()

        fun getInstance(context: Context): SettingsPrefs? = instance.get(context)
    }
}
