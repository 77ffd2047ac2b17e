package viewmodel

import androidx.lifecycle.ViewModel
import app.home.callbacks.TeamUserInfoCallbackWrapper
import com.base.subscribe.UserManager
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

    val teamUserInfo: Flow<LoginState<TeamUserInfo>> get() = state

    /** After a login. A Huawei login may report success with no user: that is a failed login. */
    fun reload(huaweiLogin: Boolean) {
        if (huaweiLogin && !UserManager.isLogin()) {
            state.value = LoginState.Error(LoginFailure("huawei login gave no user"), state.value.data)
            return
        }
        val info = LoginState.Success(TeamUserStore.getTeamUserInfo() ?: TeamUserInfo())
        TeamUserInfoCallbackWrapper { state.value = LoginState.Success(it) }(info)
    }
}
