/*
 * Holds nullable callbacks for the subscription page and the signed-in user, which refreshUserInfo
 * sends to UserManager.updateUserInfo.
 */
package config

import com.base.subscribe.UserManager
import com.base.subscribe.bean.UserInfo
import com.tools.pay.entity.User

/**
 * Hooks of the subscription page. eventTracker is the same hook as analytics.Analytics.reporter.
 */
object Analytics {
    /**
     * Through delegation, reads and writes go straight to reporter; nothing is stored here.
     */
    var eventTracker: ((String, Map<String, String>, Int) -> Unit)? by analytics.Analytics::reporter
    var vipServiceProtocolClick: (() -> Unit)? = null
    var renewalProtocolClick: (() -> Unit)? = null

    /** The signed-in user, as last handed over by a login. */
    object UserStore {
        var user: User? = null
            /**
             * Only saveUser can change it from outside.
             */
            private set

        fun saveUser(user: User?) {
            this.user = user
        }
    }

    val userStore = UserStore

    /** Queries the stored user's info again from the SDK and hands it to cb. */
    fun refreshUserInfo(cb: ((UserInfo?) -> Unit)?) {
        // The stored user may be null and is passed as it is; with a null cb the returned info is
        // dropped.
        UserManager.updateUserInfo(userStore.user) { info: UserInfo? -> cb?.invoke(info) }
    }
}
