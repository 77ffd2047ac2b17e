/*
 * Wraps a TeamUserInfo callback. A Success state is saved through TeamUserStore first, and the
 * original callback then receives state.data for every state.
 */
package app.home.callbacks

import com.quarolia.zsjl.network.entity.TeamUserInfo
import common.LoginState
import user.TeamUserStore

// 成功时先保存团队用户信息，再转交原回调
internal class TeamUserInfoCallbackWrapper(
    private val original: (TeamUserInfo) -> Unit
) : (LoginState<TeamUserInfo>) -> Unit {

    override fun invoke(state: LoginState<TeamUserInfo>) {
        if (state is LoginState.Success) {
            TeamUserStore.setTeamUserInfo(state.data)
        }
        original(state.data)
    }
}
