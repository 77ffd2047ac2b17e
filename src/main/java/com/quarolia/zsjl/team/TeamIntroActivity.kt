/*
 * Shows the team intro page and sends the user on once the view model reports team user info.
 * initView sizes the toolbar, builds the title from the app name and attaches listeners to the pay
 * and back buttons. onCreate collects teamUserInfo: a Success opens my-team or team-pay and closes
 * this page, and an Error caused by LoginFailure just closes it. ToggleListener matches the
 * (Boolean) -> Unit callback type and launches ToggleSettingCoroutine in the view model's scope.
 */
package com.quarolia.zsjl.team

import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import com.quarolia.zsjl.R
import common.LoginFailure
import common.LoginState
import common.ToolbarHeight
import com.quarolia.zsjl.team.mine.MyTeamActivity
import com.quarolia.zsjl.team.pay.TeamPayActivity
import coroutines.CoroutineLaunch
import databinding.TeamIntroBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import listener.ClickListenerFactory
import listener.SwitchClickListener
import analytics.AnalyticsLogger
import viewmodel.TeamIntroViewModel
import viewmodel.ToggleSettingCoroutine

class TeamIntroActivity : BaseActivity() {

    /**
     * Lazy, so the first access inflates the layout and createContentView and initView then share
     * that one instance.
     */
    val binding: TeamIntroBinding by lazy { TeamIntroBinding.inflate(layoutInflater) }

    val viewModel by viewModels<TeamIntroViewModel>()

    override fun createContentView(): View {
        return binding.root
    }

    override fun initView() {
        binding.toolBar.layoutParams.height = ToolbarHeight.height(this)

        // The app name is passed as the format argument of team_intro_title.
        binding.tvTitle.text = getString(R.string.team_intro_title, getString(R.string.app_name))

        binding.btnPay.setOnClickListener(SwitchClickListener(3, this))

        binding.btnBack.setOnClickListener(ClickListenerFactory(3, this))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onStart() {
        super.onStart()

        // Logged in onStart, so the event fires each time the page becomes visible again, not only
        // on first creation.
        AnalyticsLogger.logEvent(2, "show", "page", "team_intro_page")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 根据团队信息跳转到我的团队或团队购买页
        viewModel.teamUserInfo.onEach {
            // States other than Success and Error are ignored, and the page stays open while
            // waiting. Collection runs in lifecycleScope, so it stops when the activity is
            // destroyed.
            if (it is LoginState.Success) {
                // A null data makes the safe call yield null, so Success(null) goes to team pay,
                // just as a missing teamInfo does.
                if (it.data?.teamInfo != null) {
                    MyTeamActivity.openMyTeam(this, false)
                } else {
                    TeamPayActivity.openTeamPay(this, false)
                }

                // Finishing after either navigation keeps the intro page out of the back stack.
                finish()
            } else if (it is LoginState.Error) {
                // Errors other than LoginFailure leave the page open.
                if (it.error is LoginFailure) {
                    //登录失败，直接退出
                    finish()
                }
            }
        }.launchIn(lifecycleScope)
    }

    class ToggleListener(private val activity: TeamIntroActivity) : (Boolean) -> Unit {
        override fun invoke(huaweiLogin: Boolean) {
            val viewModel = activity.viewModel
            // The coroutine runs in viewModelScope, so it belongs to the view model rather than to
            // this listener.
            CoroutineLaunch.launch(viewModel.viewModelScope, null, 0, ToggleSettingCoroutine(huaweiLogin, viewModel, null), 3)
        }
    }

    companion object {
        /**
         * No intent flags are added, so the context must be able to start an activity without
         * FLAG_ACTIVITY_NEW_TASK, such as an Activity.
         */
        fun start(context: ContextWrapper) {
            context.startActivity(Intent(context, TeamIntroActivity::class.java))
        }
    }
}
