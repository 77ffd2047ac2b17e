/*
 * Returns a title and message that do not depend on the given permissions: both come from fixed
 * string resources, and the app-name string is inserted into the message.
 */
package app.home.callbacks

import com.quarolia.zsjl.R
import com.quarolia.zsjl.home.HomeActivity
import permission.TitleMessagePair

// 生成权限提示的标题和说明
internal class PermissionDeniedMessageBuilder(
    private val activity: HomeActivity
) : (List<String>) -> TitleMessagePair {

    override fun invoke(permissions: List<String>): TitleMessagePair {
        val ctx = activity
        val title = ctx.getString(R.string.mzsyxj_app_c_p_t)
        val message = ctx.getString(R.string.term_battary_permission, ctx.getString(R.string.mzsyxj_app_a_n))
        return TitleMessagePair(title, message)
    }
}
