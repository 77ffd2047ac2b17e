/*
 * Displays the team from TeamUserStore and links to inviting and to team settings. The caller can
 * ask through an extra to show the team code dialog on arrival; onCreate shows it only under the
 * conditions below.
 */
package com.quarolia.zsjl.team.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quarolia.zsjl.R
import com.quarolia.zsjl.team.TeamSetting
import com.quarolia.zsjl.team.invite.InviteActivity
import team.TeamCodeDialog
import user.TeamUserStore

/** The user's team: name and code, invite and team settings. */
class MyTeamActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.team_mine)
        // A null team leaves the name and code blank and never shows the dialog.
        val team = TeamUserStore.getTeamUserInfo()?.teamInfo
        findViewById<TextView>(R.id.team_mine_name).text = team?.teamName
        findViewById<TextView>(R.id.team_mine_code).text = team?.teamCode
        findViewById<View>(R.id.team_mine_back).setOnClickListener { finish() }
        findViewById<View>(R.id.team_mine_invite).setOnClickListener { InviteActivity.start(this) }
        findViewById<View>(R.id.team_mine_setting).setOnClickListener {
            startActivity(Intent(this, TeamSetting::class.java))
        }
        // Skipped after recreation, so a rotation does not open the dialog again; it also needs a
        // team and the extra set to true.
        if (team != null && savedInstanceState == null && intent.getBooleanExtra(EXTRA_SHOW_CODE, false)) {
            TeamCodeDialog(this, team.teamCode).show()
        }
    }

    companion object {
        private const val EXTRA_SHOW_CODE = "show_code"

        /** showCode: open the team code dialog at once (e.g. right after the team was made). */
        fun openMyTeam(context: Context, showCode: Boolean) {
            // showCode travels as a boolean extra, read with a default of false.
            context.startActivity(Intent(context, MyTeamActivity::class.java).putExtra(EXTRA_SHOW_CODE, showCode))
        }
    }
}
