/*
 * Shows a list of image resource ids as banner pages. onCreateViewHolder inflates the item layout
 * and wraps its image view in a BannerItemBinding, and onBindRealViewHolder has Glide load the id
 * at a position into that view.
 */
package app.pay.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.common.pay.R
import com.lib.banner.BaseBannerAdapter
import app.pay.databinding.BannerItemBinding

class BannerAdapter(private val banners: List<Int>) : BaseBannerAdapter() {

    override fun getRealCount(): Int {
        return banners.size
    }

    override fun onBindRealViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder only returns BannerViewHolder; position must
        // lie in 0 until banners.size or the list lookup throws.
        val bannerHolder = holder as BannerViewHolder
        Glide.with(bannerHolder.itemView.context)
            .load(banners[position])
            .into(bannerHolder.binding.ivBanner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_sub_banner_item, parent, false)
        // A null lookup means the layout lacks subBannerIv, so creation fails with that resource
        // name instead of producing a holder with nothing to bind.
        val ivBanner = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.subBannerIv)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.subBannerIv)
            )
        val binding = BannerItemBinding(view as ConstraintLayout, ivBanner)
        return BannerViewHolder(binding)
    }

    class BannerViewHolder(val binding: BannerItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
