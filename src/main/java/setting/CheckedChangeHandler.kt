package setting

import android.view.View
import com.quarolia.zsjl.team.TeamSetting
import kotlin.jvm.internal.Ref
import settings.SettingsPrefs

/** The team settings' epidemic switch: flips the value and stores it. */
class CheckedChangeHandler(private val ref: Ref.BooleanRef, private val activity: TeamSetting) :
    View.OnClickListener {
    override fun onClick(v: View) {
        ref.element = !ref.element
        SettingsPrefs.getInstance(activity)?.let {
            it.sharedPreferences.edit().putBoolean(it.CLICK_EPIDEMIC_OPEN, ref.element).apply()
        }
    }
}
