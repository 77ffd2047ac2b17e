/*
 * Fills the sub-feature fragment's profile header from a UserInfo: avatar, display name, VIP
 * status text and badge, and the VIP manager button. The name and status come from UserManager's
 * login and VIP state as well as from info's fields. A null info leaves the avatar unchanged and
 * falls back to a visitor name, not-yet-VIP text and a hidden manager button.
 */
package app.ui.callback

import android.view.View
import com.base.subscribe.R
import com.base.subscribe.UserManager
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.module.product.SubFeatureFragment
import com.bumptech.glide.Glide

class UserInfoUpdateHandler(val fragment: SubFeatureFragment) : Function1<UserInfo?, Any?> {
    override fun invoke(info: UserInfo?): Any? {
        // unit works as a flag: it is null only when info is null, and only then does the fallback
        // block run.
        val unit: Unit?
        if (info != null) {
            val context = fragment.getContext()
            if (context != null) {
                // The default avatar is shown while the image loads and again if loading fails.
                Glide.with(context).load(info.avatar)
                    .placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar)
                    .into(fragment.binding().ivAvatar)
            }
            if (UserManager.isLogin()) {
                val nickName = info.nickName
                if (nickName.isNullOrBlank()) {
                    fragment.binding().tvName.setText(fragment.getString(R.string.string_no_nickname_str))
                } else {
                    fragment.binding().tvName.setText(info.nickName)
                }
            } else {
                // 游客
                val name = info.name
                if (name.isNullOrBlank()) {
                    fragment.binding().tvName.setText(fragment.getString(R.string.string_visitor))
                } else {
                    // Guest names are cut to 5 characters. For example, "abcdefgh" becomes the
                    // visitor string followed by "_abcde", while "abc" is used whole.
                    val subName = if (name.length > 5) name.substring(0, 5) else name
                    fragment.binding().tvName.setText(fragment.getString(R.string.string_visitor) + "_" + subName)
                }
            }
            if (UserManager.isVip()) {
                val expire = info.vipExpireTimeTimestamp
                if (expire == -1L) {
                    // 永久
                    fragment.binding().tvVipStatus.setText(fragment.getString(R.string.string_vip_forever))
                } else if (expire > 0) {
                    // 过期时间
                    val dateStr = DateUtil.format("yyyy-MM-dd", expire)
                    fragment.binding().tvVipStatus.setText(fragment.getString(R.string.string_vip_expired, dateStr))
                }
                fragment.binding().ivVipBadge.setVisibility(View.VISIBLE)
            } else {
                fragment.binding().ivVipBadge.setVisibility(View.GONE)
                fragment.binding().tvVipStatus.setText(fragment.getString(R.string.string_not_yet_vip))
            }
            // The manager button is visible only for a VIP whose membership is not forever.
            fragment.binding().tvVipManager.setVisibility(
                if (UserManager.isVip() && !UserManager.isForeverVip()) View.VISIBLE else View.GONE
            )
            // ClickDispatcher kind 0 opens RenewalManagerActivity with this fragment's context.
            fragment.binding().tvVipManager.setOnClickListener(ClickDispatcher(0, fragment))

            unit = Unit

        } else {
            unit = null
        }
        if (unit == null) {
            fragment.binding().tvName.setText(fragment.getString(R.string.string_visitor))
            fragment.binding().tvVipStatus.setText(fragment.getString(R.string.string_not_yet_vip))
            fragment.binding().tvVipManager.setVisibility(View.GONE)
        }
        return Unit

    }
}
