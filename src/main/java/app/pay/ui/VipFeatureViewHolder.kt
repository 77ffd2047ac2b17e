/*
 * Holds one feature row's binding, with its root as itemView.
 */
package app.pay.ui

import androidx.recyclerview.widget.RecyclerView
import app.pay.databinding.VipFeatureItemBinding

class VipFeatureViewHolder(val binding: VipFeatureItemBinding) :
    RecyclerView.ViewHolder(binding.root)
