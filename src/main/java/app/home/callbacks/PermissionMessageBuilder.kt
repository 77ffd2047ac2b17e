/*
 * Builds a permission prompt's title and message from the requested permissions. The title is
 * fixed, while the message is chosen by membership in the compass group, the battery group, or
 * both, and each is formatted with the app-name string. An empty message results when no requested
 * permission belongs to either group.
 */
package app.home.callbacks

import com.quarolia.zsjl.R
import com.quarolia.zsjl.home.HomeActivity
import permission.PermissionGroups
import permission.TitleMessagePair

// 根据请求的权限生成提示标题和说明
internal class PermissionMessageBuilder(
    private val activity: HomeActivity
) : (List<String>) -> TitleMessagePair {

    override fun invoke(permissions: List<String>): TitleMessagePair {
        val ctx = activity
        val targetName = ctx.getString(R.string.mzsyxj_app_a_n)
        val title = ctx.getString(R.string.mzsyxj_app_t_p_t)

        val hasCompass = PermissionGroups.compassPermissions.any { it in permissions }
        val hasBattery = PermissionGroups.batteryPermissions.any { it in permissions }

        // Example: a list holding only a battery-group permission skips the first two branches and
        // yields the term_battary text.
        val message = when {
            hasCompass && hasBattery -> ctx.getString(R.string.message_for_both, targetName)
            hasCompass -> ctx.getString(R.string.term_battary_permission, targetName)
            hasBattery -> ctx.getString(R.string.term_battary, targetName)
            else -> ""
        }
        return TitleMessagePair(title, message)
    }
}
