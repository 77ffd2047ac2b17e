/*
 * Lists VipFeatureBean items, each shown as text from the bean's info string resource and an icon
 * that Glide loads from its icon. onCreateViewHolder finds the icon and then the text view, and
 * builds a VipFeatureItemBinding only when both exist.
 */
package app.pay.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.common.pay.R
import com.common.pay.bean.VipFeatureBean
import app.pay.databinding.VipFeatureItemBinding

class VipFeatureAdapter(private val vipFeatures: List<VipFeatureBean>) :
    RecyclerView.Adapter<VipFeatureViewHolder>() {

    override fun getItemCount(): Int {
        return vipFeatures.size
    }

    override fun onBindViewHolder(holder: VipFeatureViewHolder, position: Int) {
        val feature = vipFeatures[position]
        with(holder.binding) {
            // info must be a string resource id, or getString throws.
            tvInfo.text = root.context.getString(feature.info)
            Glide.with(holder.itemView.context).load(feature.icon).into(ivIcon)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipFeatureViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sub_page_vip_feature_layout, parent, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.itemSubVipFeatureIv
        val ivIcon = ViewBindings.findChildViewById<ImageView>(view, missingId)
        // The text view is looked up only after the icon is found, so missingId names the first
        // view that returned null; if only the text is absent, the message names
        // itemSubVipFeatureTv.
        if (ivIcon != null) {
            missingId = R.id.itemSubVipFeatureTv
            val tvInfo = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (tvInfo != null) {
                val binding = VipFeatureItemBinding(view as ConstraintLayout, ivIcon, tvInfo)
                return VipFeatureViewHolder(binding)
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }
}
