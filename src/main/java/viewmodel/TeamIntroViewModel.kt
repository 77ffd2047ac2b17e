/*
 * Holds the team info for the team intro screen as a stream of LoginState values. The state starts
 * from TeamUserStore. reload either reports a failed login at once or runs the shared server
 * lookup in loadTeamUserInfo, and that lookup's result replaces the state. The lookup needs
 * PhoneLoginHelper's Retrofit instance and the local user from UserManager.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import api.LoginService
import api.jsonBody
import api.send
import app.home.callbacks.TeamUserInfoCallbackWrapper
import com.base.subscribe.UserManager
import com.callaren.phonelogin.PhoneLoginHelper
import com.quarolia.zsjl.network.entity.TeamInfo
import com.quarolia.zsjl.network.entity.TeamUserInfo
import common.LoginFailure
import common.LoginState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import user.TeamUserStore

/**
 * Team info of the user: Success at once when it is stored (the user logged in before),
 * otherwise Loading until a login comes through reload.
 */
class TeamIntroViewModel : ViewModel() {
    private val state = MutableStateFlow<LoginState<TeamUserInfo>>(
        TeamUserStore.getTeamUserInfo()?.let { LoginState.Success(it) } ?: LoginState.Loading(TeamUserInfo())
    )

    /**
     * Exposed only as a Flow, so callers can collect values but cannot set them.
     */
    val teamUserInfo: Flow<LoginState<TeamUserInfo>> get() = state

    /** After a login. A Huawei login may report success with no user: that is a failed login. */
    fun reload(huaweiLogin: Boolean) {
        if (huaweiLogin && !UserManager.isLogin()) {
            // Keeps the data already held, so a screen showing a stored team still has it
            // alongside the error.
            state.value = LoginState.Error(LoginFailure("huawei login gave no user"), state.value.data)
            return
        }
        loadTeamUserInfo { state.value = it }
    }

    companion object {
        /**
         * Asks the app's server for the signed-in account's team and passes Success, or Error with
         * LoginFailure when the request fails, through TeamUserInfoCallbackWrapper on to done.
         */
        fun loadTeamUserInfo(done: (LoginState<TeamUserInfo>) -> Unit) {
            fun pass(s: LoginState<TeamUserInfo>) = TeamUserInfoCallbackWrapper { done(s) }(s)
            // Failures carry an empty TeamUserInfo, not the earlier data, unlike the error that
            // reload builds itself.
            val failed = { msg: String? -> pass(LoginState.Error(LoginFailure(msg), TeamUserInfo())) }
            // Without a Retrofit instance the call returns here and done is never called, so
            // reload leaves the state as it was.
            val service = PhoneLoginHelper.mRetrofit?.create(LoginService::class.java) ?: return
            // The phone field takes the local user's name, which is null when UserManager has no
            // local user. A failure reported with a message and a thrown error both end in failed.
            service.teamInfo(jsonBody("phone" to UserManager.getLocalUserInfo()?.name)).send({ data ->
                val team = data?.optJSONObject("teamInfo")?.run { TeamInfo(getString("teamName"), getString("teamCode")) }
                pass(LoginState.Success(TeamUserInfo(team)))
            }, { _, _, msg -> failed(msg) }, { failed(it.message) })
        }
    }
}
