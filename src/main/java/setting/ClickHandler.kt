/*
 * A click listener whose kind selects its action. Only kind 0 acts: it toggles the shared
 * BooleanRef and stores the new value under TIME_SKEW_OPEN.
 */
package setting

import android.view.View
import com.quarolia.zsjl.team.TeamSetting
import kotlin.jvm.internal.Ref
import settings.SettingsPrefs

/** kind 0: the team settings' time-skew switch: flips the value and stores it. */
class ClickHandler(private val kind: Int, private val activity: TeamSetting, private val ref: Ref.BooleanRef) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The ref is shared with the caller, so the caller sees the flip. Saving is
                // skipped when getInstance returns null.
                ref.element = !ref.element
                SettingsPrefs.getInstance(activity)?.let {
                    it.sharedPreferences.edit().putBoolean(it.TIME_SKEW_OPEN, ref.element).apply()
                }
            }
        }
    }
}
