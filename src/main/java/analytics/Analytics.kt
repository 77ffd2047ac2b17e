/*
 * Holds the app-wide event reporter hook and sends the Home VIP entry to one of two pay pages,
 * chosen by the user's VIP state.
 */
package analytics

import android.content.Intent
import com.base.subscribe.UserManager
import com.common.pay.ui.PayVipUserInfoActivity
import com.common.pay.ui.SubMultiProductsActivity
import com.quarolia.zsjl.home.HomeActivity

/**
 * App-level hooks: the event reporter used by the login and pay pages, the VIP entry on Home.
 */
object Analytics {
    /** (event, params, flag); set by AppSingleton to feed AnalyticsLogger. */
    var reporter: ((String, Map<String, String>, Int) -> Unit)? = null

    /** The Home VIP entry opens the subscription page, or the VIP user page for a VIP. */
    fun showEntry(activity: HomeActivity) {
        // A VIP goes straight to the VIP user page; anyone else gets the subscription list, opened
        // with the "home" argument.
        if (isVipEnabled()) activity.startActivity(Intent(activity, PayVipUserInfoActivity::class.java))
        else SubMultiProductsActivity.start(activity, "home")
    }

    /**
     * The VIP state is asked of UserManager on every call; nothing is cached here.
     */
    fun isVipEnabled(): Boolean = UserManager.isVip()
}
