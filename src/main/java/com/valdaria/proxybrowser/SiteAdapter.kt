package com.valdaria.proxybrowser

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.proxybrowser.databinding.ItemSiteBinding

/** The home grid's tiles: a tap opens the site, a long press offers to remove it. */
class SiteAdapter(
    private var sites: List<Site>,
    private val onOpen: (Site) -> Unit,
    private val onLongPress: (Site) -> Unit,
) : RecyclerView.Adapter<SiteAdapter.Holder>() {

    class Holder(val binding: ItemSiteBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Replaces the whole list and redraws every tile; there is no diffing.
     */
    fun submit(list: List<Site>) {
        sites = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = sites.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSiteBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val site = sites[position]
        with(holder.binding) {
            siteName.text = site.name
            siteEmoji.text = site.emoji
            // Dark letters on light tiles, white on dark ones
            siteEmoji.setTextColor(if (ColorUtils.calculateLuminance(site.color) > 0.5) Color.BLACK else Color.WHITE)
            // One drawable serves every tile, tinted with the site's colour.
            siteIcon.imageTintList = ColorStateList.valueOf(site.color)
            siteBadge.visibility = if (site.needsVpn) View.VISIBLE else View.GONE
            // Listeners are set on every bind because holders are reused for other sites.
            root.setOnClickListener { onOpen(site) }
            root.setOnLongClickListener {
                onLongPress(site)
                // Returning true consumes the long press so no click follows it.
                true
            }
        }
    }
}
