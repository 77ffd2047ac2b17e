/*
 * Saves the team part of a TeamUserInfo in a private preferences file and rebuilds it later.
 * setTeamUserInfo wipes the file and writes a stored marker plus the team name and code.
 * getTeamUserInfo reads them back, and clear wipes everything. The marker is what tells a user
 * saved with no team apart from nothing saved at all.
 */
package user

import android.content.Context
import android.content.SharedPreferences
import com.quarolia.zsjl.App
import com.quarolia.zsjl.network.entity.TeamInfo
import com.quarolia.zsjl.network.entity.TeamUserInfo

/** Keeps the logged-in user's team info on disk. */
object TeamUserStore {
    private const val KEY_TEAM_NAME = "team_name"
    private const val KEY_TEAM_CODE = "team_code"
    private const val KEY_STORED = "stored"

    /**
     * The file is looked up on every access instead of being held, so App.application must be set
     * before any call here.
     */
    private val prefs: SharedPreferences
        get() = App.application.getSharedPreferences("team_user", Context.MODE_PRIVATE)

    fun setTeamUserInfo(info: TeamUserInfo) {
        // The inner apply is Kotlin's scope function on the editor, and the trailing apply() is
        // the editor's asynchronous write. Clearing first drops a team from an earlier save when
        // info has none.
        prefs.edit().clear().putBoolean(KEY_STORED, true).apply {
            info.teamInfo?.let {
                putString(KEY_TEAM_NAME, it.teamName)
                putString(KEY_TEAM_CODE, it.teamCode)
            }
        }.apply()
    }

    /** null when nothing is stored (no login since the last clear). */
    fun getTeamUserInfo(): TeamUserInfo? {
        val p = prefs
        if (!p.getBoolean(KEY_STORED, false)) return null
        val name = p.getString(KEY_TEAM_NAME, null)
        val code = p.getString(KEY_TEAM_CODE, null)
        // Both strings are needed. If the name or the code is missing, the result is
        // TeamUserInfo(null), the same as for a user saved with no team.
        return TeamUserInfo(if (name != null && code != null) TeamInfo(name, code) else null)
    }

    /** Removes the stored info; false if it could not be written. */
    fun clear(): Boolean = prefs.edit().clear().commit()
}
