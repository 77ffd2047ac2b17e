// Stand-in for the banner carousel library's adapter: subclasses give the real item count and bind by real position.
package com.lib.banner

import androidx.recyclerview.widget.RecyclerView

abstract class BaseBannerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun getRealCount(): Int

    abstract fun onBindRealViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    override fun getItemCount(): Int = getRealCount()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindRealViewHolder(holder, position % getRealCount())
}
