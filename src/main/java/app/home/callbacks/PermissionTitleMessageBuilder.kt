/*
 * Returns a title and message that do not depend on the permission list: both come from fixed
 * resources, and the app-name string is formatted into the message.
 */
package app.home.callbacks

import com.quarolia.zsjl.R
import com.quarolia.zsjl.home.HomeActivity
import permission.TitleMessagePair

// 生成固定的权限提示标题和说明
internal class PermissionTitleMessageBuilder(
    private val activity: HomeActivity
) : (List<String>) -> TitleMessagePair {

    override fun invoke(permissions: List<String>): TitleMessagePair {
        val ctx = activity
        val title = ctx.getString(R.string.mzsyxj_app_w_p_t)
        val message = ctx.getString(R.string.permission_message_camera, ctx.getString(R.string.mzsyxj_app_a_n))
        return TitleMessagePair(title, message)
    }
}
