/*
 * Displays the current team's code with copy and back buttons. Views come from the team_invite
 * layout through a hand-made Binding holder, built lazily on first use in onCreate.
 */
package com.quarolia.zsjl.team.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.click.ClickHandler
import com.quarolia.zsjl.R
import user.TeamUserStore

/** Invites members: shows the team code to share, with a copy button. */
class InviteActivity : AppCompatActivity() {

    /**
     * Holds the four views, so each lookup happens a single time.
     */
    class Binding(val root: View, val codeView: TextView, val btnCopy: View, val btnBack: View)

    val binding: Binding by lazy {
        val root = layoutInflater.inflate(R.layout.team_invite, null, false)
        Binding(
            root,
            root.findViewById(R.id.team_invite_code),
            root.findViewById(R.id.team_invite_copy),
            root.findViewById(R.id.team_invite_back)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // With no team info, the code view is left empty.
        binding.codeView.text = TeamUserStore.getTeamUserInfo()?.teamInfo?.teamCode
        // Copying is left to ClickHandler with kind 2 and this activity.
        binding.btnCopy.setOnClickListener(ClickHandler(2, this))
        binding.btnBack.setOnClickListener { finish() }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteActivity::class.java))
        }
    }
}
