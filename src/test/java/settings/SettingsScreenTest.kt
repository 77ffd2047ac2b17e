/*
 * Robolectric tests of the settings fragment shown over a bare AppCompatActivity. They cover its
 * seven-row list of mode radios and action rows, the clear-data and reset work with their loading
 * dialog and toasts, the mode-reset and exit rows, the About link and the fragment's login
 * callback. Each test resets shared state, shows the fragment and finds its RecyclerView. Rows are
 * reached through a forced layout so that their view holders exist, and work that finishes off the
 * main thread is awaited with idleUntil.
 */
package settings

import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.quarolia.zsjl.AboutActivity
import com.quarolia.zsjl.R
import com.quarolia.zsjl.network.entity.TeamUserInfo
import com.tools.pay.PaySdk
import com.tools.pay.entity.User
import confirmdialog.ConfirmDialog
import java.io.File
import login.SettingFragment
import login.SettingsAdapter
import login.TextItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import team.assertToast
import team.events
import team.idle
import team.idleUntil
import team.nextStarted
import team.resetTeamState
import user.TeamUserStore

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private lateinit var act: AppCompatActivity
    private lateinit var frag: SettingFragment
    private lateinit var list: RecyclerView

    @Before
    fun open() {
        resetTeamState()
        act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The idle lets the fragment transaction commit before the fragment manager is searched;
        // single() fails the setup unless exactly one SettingFragment is there.
        SettingFragment.show(act)
        idle()
        frag = act.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single()
        list = frag.requireView().findViewById(R.id.setting_list)
    }

    private fun row(i: Int): View {
        // findViewHolderForAdapterPosition only finds rows bound by a layout pass. Measuring with
        // unspecified specs and laying out 3000 px tall binds all seven rows, and doing it on
        // every call rebinds rows after the adapter changes.
        list.measure(0, 0); list.layout(0, 0, 1080, 3000)
        // The !! fails the test right here when row i was not bound.
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun radio(i: Int) = row(i).findViewById<RadioButton>(R.id.item_radio)

    /** Taps text row i and confirms its dialog. */
    private fun confirm(i: Int): ConfirmDialog {
        row(i).performClick()
        // The latest dialog must be the ConfirmDialog the tap opened, or the cast throws. It is
        // returned so callers can check whether the positive button closed it.
        return (ShadowDialog.getLatestDialog() as ConfirmDialog).also { it.findViewById<View>(R.id.confirm_positive).performClick() }
    }

    @Test
    fun listShowsTextAndRadioRowsAndRoutesTaps() {
        // The seven rows are two mode radios (0 and 1), then reset mode (2), clear data (3), reset
        // (4), About (5) and exit (6). The last row hides its divider while the one before it
        // shows its own.
        assertEquals(7, list.adapter!!.itemCount)
        assertEquals(act.getString(R.string.setting_about), row(5).findViewById<TextView>(R.id.item_title).text)
        assertEquals(View.VISIBLE, row(5).findViewById<View>(R.id.item_divider).visibility)
        assertEquals(View.GONE, row(6).findViewById<View>(R.id.item_divider).visibility)
        assertTrue(radio(0).isChecked)
        // Tapping radio 1 sets viewModel.mode to 1, and the two radios stay exclusive.
        radio(1).performClick()
        assertEquals(1, frag.viewModel.mode)
        assertTrue(radio(1).isChecked)
        assertFalse(radio(0).isChecked)
    }

    @Test
    fun adapterReportsMissingViewsAndIgnoresRowWithoutListener() {
        // The factory swaps the tag named by drop for a plain View built without that tag's
        // attributes, so the view has no ID and the binding cannot find it. The inflater is a
        // clone bound to this wrapper context, so only layouts inflated through this parent
        // change.
        fun parent(drop: String) = FrameLayout(object : ContextWrapper(act) {
            val inflater = LayoutInflater.from(act.application).cloneInContext(this).apply {
                factory = LayoutInflater.Factory { name, c, _ -> if (name == drop) View(c) else null }
            }
            override fun getSystemService(name: String): Any? =
                if (name == LAYOUT_INFLATER_SERVICE) inflater else super.getSystemService(name)
        })
        val adapter = SettingsAdapter(listOf(TextItem("t", false, null)))
        // Runs onCreateViewHolder against such a parent and returns the NullPointerException's
        // message, which names the ID the binding missed.
        val missing = { drop: String, type: Int -> assertThrows(NullPointerException::class.java) { adapter.onCreateViewHolder(parent(drop), type) }.message }
        // View type 0, the text row, needs item_arrow; type 1, the radio row, needs item_radio.
        assertEquals("Missing required view with ID: com.quarolia.zsjl:id/item_arrow", missing("ImageView", 0))
        assertEquals("Missing required view with ID: com.quarolia.zsjl:id/item_radio", missing("RadioButton", 1))
        // TextItem's third argument is null here, and a click on the bound row must not throw.
        val holder = adapter.onCreateViewHolder(FrameLayout(act), 0)
        adapter.onBindViewHolder(holder, 0)
        holder.itemView.performClick()
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.item_divider).visibility)
    }

    @Test
    fun clearDataClearsLoginAndPaymentThenCloses() {
        // A stored team, a payment user and mode 1 give the clear something to undo on every
        // count.
        TeamUserStore.setTeamUserInfo(TeamUserInfo())
        PaySdk.user = User("u")
        radio(1).performClick()
        val dialog = confirm(3)
        // Clearing finishes off the main thread, so the test waits for the confirm dialog to
        // close.
        idleUntil { !dialog.isShowing }
        assertNull(TeamUserStore.getTeamUserInfo())
        assertNull(PaySdk.user)
        // Clearing also returns the mode to 0.
        assertEquals(0, frag.viewModel.mode)
        assertToast(act, R.string.setting_clear_data_success)
        assertFalse(frag.loadingDialog!!.isShowing)
        assertEquals(View.VISIBLE, frag.panelBinding!!.indicator.visibility)
    }

    @Test
    fun resetClearsAndEndsLoading() {
        TeamUserStore.setTeamUserInfo(TeamUserInfo())
        // Reset runs straight from the tap, with no confirm dialog, and shows loading at once.
        row(4).performClick()
        assertTrue(frag.loadingDialog!!.isShowing)
        idleUntil { !frag.loadingDialog!!.isShowing }
        assertToast(act, R.string.setting_reset_success)
        assertNull(TeamUserStore.getTeamUserInfo())
    }

    /**
     * Putting a plain file where the shared_prefs directory belongs leaves SharedPreferences
     * nowhere to create its files.
     */
    private fun failWrites() = File(act.dataDir, "shared_prefs").run { deleteRecursively(); createNewFile() } // no store can be written

    @Test
    fun clearFailureToastsAndKeepsTheDialog() {
        failWrites()
        val dialog = confirm(3)
        idleUntil { !frag.loadingDialog!!.isShowing }
        // On failure the confirm dialog stays open, unlike on success, while loading still ends.
        assertTrue(dialog.isShowing)
        assertToast(act, R.string.setting_clear_data_fail)
    }

    // Issue 14.6: a failed reset toasts and ends the loading it showed.
    @Test
    fun resetFailureToastsAndEndsLoading() {
        failWrites()
        row(4).performClick()
        // The latest dialog is the loading dialog itself, which shows that reset opened no confirm
        // dialog.
        assertSame(frag.loadingDialog, ShadowDialog.getLatestDialog())
        // The wait ends when the fail toast appears; loading is checked after that.
        idleUntil { act.getString(R.string.setting_reset_fail) == ShadowToast.getTextOfLatestToast() }
        assertFalse(frag.loadingDialog!!.isShowing)
    }

    @Test
    fun resetModeReturnsToDefaultAndExitClosesTheApp() {
        radio(1).performClick()
        // Confirming row 2 puts the mode back to 0 at once, with no idle, and leaves the activity
        // open; confirming row 6 closes it.
        confirm(2)
        assertEquals(0, frag.viewModel.mode)
        assertTrue(radio(0).isChecked)
        assertFalse(act.isFinishing)
        confirm(6)
        assertTrue(act.isFinishing)
    }

    @Test
    fun settingsLoginFailuresToastByCodeAndHuaweiErrorEndsLoading() {
        // The toast depends first on the login type and then on code and reason. A one_key_login
        // failure gives one_key_login_fail even with code -1, while for SMS, -1 with net_err gives
        // the network error and 401 with H4002 gives err_sign_already_success.
        val cb = frag.loginCallback
        cb.onLoginFailed("one_key_login", "-1", "net_err", "")
        assertToast(act, R.string.one_key_login_fail)
        cb.onLoginFailed("sms_login", "-1", "net_err", "")
        assertToast(act, R.string.login_network_error)
        cb.onLoginFailed("sms_login", "401", "H4002", "")
        assertToast(act, R.string.err_sign_already_success)
        // With no idle, the loading dialog this call opened is already hidden and the
        // unknown-error toast is shown. The event's reason joins code and reason with an
        // underscore, as -1_hms_unavailable.
        cb.onHuaweiLoginClick("hw")
        assertSame(frag.loadingDialog, ShadowDialog.getLatestDialog())
        assertFalse(frag.loadingDialog!!.isShowing)
        assertToast(act, R.string.login_unknown_error)
        assertTrue("login_fail {login_type=hw, reason=-1_hms_unavailable}" in events())
    }

    @Test
    fun aboutRowOpensAbout() {
        row(5).performClick()
        // The tap starts AboutActivity from the host activity.
        assertEquals(AboutActivity::class.java.name, nextStarted(act))
    }
}
