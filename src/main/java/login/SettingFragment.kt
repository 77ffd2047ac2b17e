/*
 * Builds the settings screen from the login state and the view model's mode, and rebuilds it
 * through refreshSettings after every change. Each row carries a lambda; rows that need
 * confirmation open a ConfirmDialog whose click handler comes from a factory that is given the
 * dialog. Views are held only between onCreateView and onDestroyView, so refreshSettings and
 * resetState touch no views when none exist.
 */
package login

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.UserManager
import com.callaren.phonelogin.PhoneLoginHelper
import com.quarolia.zsjl.AboutActivity
import com.quarolia.zsjl.R
import confirmdialog.ConfirmDialog
import app.ui.LoadingDialog
import viewmodel.SettingViewModel

/**
 * The settings screen: an account panel (tap to log in; its indicator shows while logged out)
 * over the settings list. Shown over an activity with [show].
 */
class SettingFragment : Fragment() {

    /**
     * Holds the account panel's views, looked up once each time the view is created.
     */
    class PanelBinding(val root: View, val account: TextView, val indicator: View)

    /**
     * Created on first use from the attached activity and reused after that.
     */
    var loadingDialog: LoadingDialog? = null
    /**
     * Scoped to this fragment by viewModels, so the stored mode is read from the same instance
     * across refreshes.
     */
    val viewModel: SettingViewModel by viewModels()
    /**
     * Cleared in onDestroyView so the fragment keeps no views once its view is gone.
     */
    var panelBinding: PanelBinding? = null
        private set
    /** Also the callback HwLoginFrag continues a Huawei login through. */
    val loginCallback by lazy { SettingLoginCallback(requireContext(), this) }

    private var list: RecyclerView? = null
    private val items = mutableListOf<SettingsItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.setting_fragment, container, false)
        val panel = root.findViewById<View>(R.id.setting_panel)
        panelBinding = PanelBinding(panel, root.findViewById(R.id.setting_account), root.findViewById(R.id.setting_indicator))
        // A tap on the panel always calls login, which returns at once when the user is already
        // logged in.
        panel.setOnClickListener { login() }
        list = root.findViewById<RecyclerView>(R.id.setting_list).apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter shares the items list, so refreshSettings can rebuild the list in place
            // and then notify.
            adapter = SettingsAdapter(items)
        }
        // Fills the rows right away so a new view shows the current state.
        refreshSettings()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        panelBinding = null
        list = null
    }

    private fun login() {
        if (UserManager.isLogin()) return
        // The callback is registered before the login starts so the result comes back to this
        // fragment.
        PhoneLoginHelper.setLoginCallBack(loginCallback)
        PhoneLoginHelper.startOneKeyLogin(requireActivity())
    }

    /** Rebuilds the panel and the list from the login state and the stored mode. */
    fun refreshSettings() {
        // Returns early without a context, since getString needs one, for example when the
        // fragment is detached.
        if (context == null) return
        val login = UserManager.isLogin()
        // When logged in, shows the local user's name, which is empty text if there is no user
        // info. When logged out, shows the login prompt.
        panelBinding?.account?.text = if (login) UserManager.getLocalUserInfo()?.name else getString(R.string.setting_login)
        // VisibilityAction gets 0 when logged in and 1 when logged out, which drives the
        // indicator.
        VisibilityAction(this)(if (login) 0 else 1)
        val mode = viewModel.mode
        // Clearing the list first keeps rows from piling up over repeated refreshes.
        items.clear()
        // The radio row whose index equals mode is the checked one, so mode 1 checks the custom
        // row. Checking a row stores that mode and refreshes the screen; unchecking does nothing.
        items += RadioItem(getString(R.string.setting_mode_default), mode == 0) { _, checked ->
            if (checked) setMode(0, removeDefined = false)
        }
        items += RadioItem(getString(R.string.setting_mode_custom), mode == 1) { _, checked ->
            if (checked) setMode(1, removeDefined = false)
        }
        items += TextItem(getString(R.string.setting_reset_mode), true) { _, _ ->
            confirm(R.string.setting_reset_mode_confirm) { ResetModeLambda(this) }
        }
        items += TextItem(getString(R.string.setting_clear_data), true) { _, _ ->
            confirm(R.string.setting_clear_data_confirm) { ConfirmClearDataLambda(requireActivity(), this, it) }
        }
        // The loading dialog is shown before the clear-all task is launched.
        items += TextItem(getString(R.string.setting_reset), true) { _, _ ->
            updateLoading(true)
            LaunchClearAllLambda(this)()
        }
        items += TextItem(getString(R.string.setting_about), true) { _, _ ->
            startActivity(Intent(requireContext(), AboutActivity::class.java))
        }
        items += TextItem(getString(R.string.setting_exit), false) { _, _ ->
            confirm(R.string.setting_exit_confirm) { ConfirmDialogLambda(it) }
        }
        // The whole list is replaced, so every row is rebound.
        list?.adapter?.notifyDataSetChanged()
    }

    /**
     * action receives the dialog and returns its click handler, so the handler can refer to the
     * dialog it belongs to.
     */
    private fun confirm(content: Int, action: (ConfirmDialog) -> (Dialog) -> Boolean) {
        val dialog = ConfirmDialog(requireContext())
        dialog.setContentText(content)
        dialog.setNegativeText(R.string.setting_cancel)
        dialog.setPositiveText(R.string.setting_confirm)
        dialog.clickListener = action(dialog)
        dialog.show()
    }

    /** removeDefined also drops the stored choice, so the default applies. */
    fun setMode(mode: Int, removeDefined: Boolean) {
        // Stores the mode through the view model first, then rebuilds the screen so the radio rows
        // reflect the new mode.
        viewModel.setMode(mode, removeDefined)
        refreshSettings()
    }

    fun resetState() {
        // Scrolls back to the first row; does nothing when there is no view.
        list?.scrollToPosition(0)
    }

    fun updateLoading(show: Boolean) {
        if (show) {
            // The loading dialog is created only while an activity is attached; without one
            // nothing is shown.
            if (loadingDialog == null) activity?.run { loadingDialog = LoadingDialog(this) }
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    companion object {
        /** Shows the settings over the activity's content, closed with Back. */
        fun show(activity: FragmentActivity) {
            // Adds the fragment over android.R.id.content and puts it on the back stack, so Back
            // pops it and the page underneath stays in place.
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, SettingFragment())
                .addToBackStack(null)
                .commit()
        }
    }
}
