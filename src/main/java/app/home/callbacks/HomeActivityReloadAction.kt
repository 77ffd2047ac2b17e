/*
 * Zero-argument callback that asks the held HomeActivity to reload its data on every call.
 */
package app.home.callbacks

import com.quarolia.zsjl.home.HomeActivity

// 重新加载首页数据
internal class HomeActivityReloadAction(
    private val activity: HomeActivity
) : () -> Unit {

    override fun invoke() {
        activity.reloadData()
    }
}
