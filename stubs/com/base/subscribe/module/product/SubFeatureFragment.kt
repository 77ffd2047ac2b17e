// Stand-in for the subscribe SDK's user header (avatar, name, VIP status, manage entry), filled from the account state.
package com.base.subscribe.module.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.callback.UserInfoUpdateHandler
import com.base.subscribe.R
import com.base.subscribe.UserManager

class SubFeatureFragment : Fragment() {
    class Binding(val root: LinearLayout, val ivAvatar: ImageView, val tvName: TextView, val tvVipStatus: TextView, val ivVipBadge: ImageView, val tvVipManager: TextView)

    private var binding: Binding? = null

    fun binding(): Binding = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val b = Binding(
            LinearLayout(ctx), ImageView(ctx), TextView(ctx), TextView(ctx),
            ImageView(ctx).apply { setImageResource(R.drawable.ic_vip_badge) },
            TextView(ctx).apply { setText(R.string.string_vip_manager) },
        )
        listOf(b.ivAvatar, b.tvName, b.ivVipBadge, b.tvVipStatus, b.tvVipManager).forEach(b.root::addView)
        binding = b
        return b.root
    }

    override fun onResume() {
        super.onResume()
        UserInfoUpdateHandler(this)(UserManager.getLocalUserInfo())
    }
}
