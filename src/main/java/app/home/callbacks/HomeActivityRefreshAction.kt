/*
 * Zero-argument callback that asks the held HomeActivity to reload its data on every call.
 */
package app.home.callbacks

import com.quarolia.zsjl.home.HomeActivity

// 刷新首页数据
internal class HomeActivityRefreshAction(
    private val activity: HomeActivity
) : () -> Unit {

    override fun invoke() {
        activity.reloadData()
    }
}
