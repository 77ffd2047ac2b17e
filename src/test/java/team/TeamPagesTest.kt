package team

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.quarolia.zsjl.R
import com.quarolia.zsjl.network.entity.TeamInfo
import com.quarolia.zsjl.network.entity.TeamUserInfo
import com.quarolia.zsjl.team.TeamIntroActivity
import com.quarolia.zsjl.team.TeamSetting
import com.quarolia.zsjl.team.invite.InviteActivity
import com.quarolia.zsjl.team.mine.MyTeamActivity
import com.quarolia.zsjl.team.pay.TeamPayActivity
import login.SettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.SettingsPrefs
import user.TeamUserStore

@RunWith(RobolectricTestRunner::class)
class TeamPagesTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        TeamUserStore.clear()
    }

    @Test
    fun introWaitsForLoginThenRoutesToPay() {
        val act = Robolectric.buildActivity(TeamIntroActivity::class.java).setup().get()
        idle()
        assertFalse(act.isFinishing)
        assertTrue(act.binding.tvTitle.text.endsWith("团队版"))
        act.viewModel.reload(false)
        idle()
        assertTrue(act.isFinishing)
        assertEquals(TeamPayActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }

    @Test
    fun introWithStoredTeamOpensMyTeam() {
        TeamUserStore.setTeamUserInfo(TeamUserInfo(TeamInfo("T", "ABC123")))
        val act = Robolectric.buildActivity(TeamIntroActivity::class.java).setup().get()
        idle()
        assertTrue(act.isFinishing)
        assertEquals(MyTeamActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }

    @Test
    fun inviteCopiesCodeAndPayTogglesAgreement() {
        TeamUserStore.setTeamUserInfo(TeamUserInfo(TeamInfo("T", "ABC123")))
        val invite = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        invite.binding.btnCopy.performClick()
        val cm = invite.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("ABC123", cm.primaryClip!!.getItemAt(0).text.toString())

        val pay = Robolectric.buildActivity(TeamPayActivity::class.java).setup().get()
        val agreement = pay.findViewById<TextView>(R.id.team_pay_agreement)
        agreement.performClick()
        assertTrue(agreement.isActivated)
        pay.findViewById<TextView>(R.id.team_pay_alipay).performClick()
        pay.findViewById<TextView>(R.id.team_pay_wechat).performClick()
        assertTrue(pay.findViewById<TextView>(R.id.team_pay_wechat).isSelected)
    }

    @Test
    fun teamSettingStoresSwitches() {
        val act = Robolectric.buildActivity(TeamSetting::class.java).setup().get()
        assertTrue(act.binding.openEpidemic.isChecked)
        act.binding.openEpidemic.performClick()
        act.binding.openTimeSkew.performClick()
        val p = SettingsPrefs.getInstance(act)!!
        assertFalse(p.sharedPreferences.getBoolean(p.CLICK_EPIDEMIC_OPEN, true))
        assertTrue(p.sharedPreferences.getBoolean(p.TIME_SKEW_OPEN, false))
    }

    @Test
    fun settingsListShowsRowsAndConfirmsClear() {
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SettingFragment.show(act)
        idle()
        val frag = act.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single()
        val list = frag.requireView().findViewById<RecyclerView>(R.id.setting_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        assertEquals(7, list.adapter!!.itemCount)
        assertEquals(android.view.View.VISIBLE, frag.panelBinding!!.indicator.visibility)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is confirmdialog.ConfirmDialog)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.item_radio).performClick()
        assertEquals(1, frag.viewModel.mode)
    }
}
