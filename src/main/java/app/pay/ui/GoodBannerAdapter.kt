/*
 * Binds UerGoodBean items as banner pages showing a header background, a name, a message and a
 * star icon. onCreateViewHolder looks up the four child views in a fixed order and either builds a
 * GoodItemBinding or fails naming the first view not found. onBindRealViewHolder then reads the
 * bean at the position and fills those views.
 */
package app.pay.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.common.pay.R
import com.common.pay.bean.UerGoodBean
import com.google.android.material.imageview.ShapeableImageView
import com.lib.banner.BaseBannerAdapter
import app.pay.databinding.GoodItemBinding

class GoodBannerAdapter(private val goods: List<UerGoodBean>) : BaseBannerAdapter() {

    override fun getRealCount(): Int {
        return goods.size
    }

    override fun onBindRealViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val goodBean = goods[position]
        with((holder as GoodViewHolder).binding) {
            val context: Context = root.context

            // header is applied as a background resource rather than loaded through Glide, so each
            // bind replaces the view's background.
            ivHeader.setBackgroundResource(goodBean.header)

            // name and msg are string resource ids, and getString throws if either is not one.
            tvName.text = context.getString(goodBean.name)

            tvMsg.text = context.getString(goodBean.msg)

            // Every item shows the same star drawable.
            Glide.with(context).load(R.drawable.ic_sub_page_star).into(ivStar)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sub_page_good_layout, parent, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.itemSubPageGoodIvHeader
        // Each lookup runs only when the one before it succeeded, and missingId is moved ahead
        // first, so it holds the id of whichever lookup returned null.
        val ivHeader = ViewBindings.findChildViewById<ShapeableImageView>(view, missingId)
        if (ivHeader != null) {
            missingId = R.id.itemSubPageGoodIvStar
            val ivStar = ViewBindings.findChildViewById<ImageView>(view, missingId)
            if (ivStar != null) {
                missingId = R.id.itemSubPageGoodTvMsg
                val tvMsg = ViewBindings.findChildViewById<TextView>(view, missingId)
                if (tvMsg != null) {
                    missingId = R.id.itemSubPageGoodTvName
                    val tvName = ViewBindings.findChildViewById<TextView>(view, missingId)
                    if (tvName != null) {
                        val binding = GoodItemBinding(view as ConstraintLayout, ivHeader, ivStar, tvMsg, tvName)
                        return GoodViewHolder(binding)
                    }
                }
            }
        }
        // Reached only when a lookup failed; for example, a missing message view leaves missingId
        // at itemSubPageGoodTvMsg, and that name goes into the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    class GoodViewHolder(val binding: GoodItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
