/*
 * Keeps one integer mode for the settings screen in a private preferences file. The mode is read
 * live on each access and written asynchronously.
 */
package viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

/** The settings screen's stored choices. */
class SettingViewModel(app: Application) : AndroidViewModel(app) {
    private val prefs = app.getSharedPreferences("setting", Context.MODE_PRIVATE)

    /**
     * Reads 0 when nothing is stored, so both setMode(x, true) and clearData make mode read 0.
     */
    val mode: Int get() = prefs.getInt(KEY_MODE, 0)

    /** removeDefined drops the stored choice, so the default mode applies. */
    fun setMode(mode: Int, removeDefined: Boolean) {
        prefs.edit().apply { if (removeDefined) remove(KEY_MODE) else putInt(KEY_MODE, mode) }.apply()
    }

    fun clearData() {
        prefs.edit().clear().apply()
    }

    companion object {
        private const val KEY_MODE = "mode"
    }
}
