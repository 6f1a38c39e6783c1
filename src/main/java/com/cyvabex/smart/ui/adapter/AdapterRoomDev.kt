/*
 * Binds ItemBean entries to the same adapter_home tile used by AdapterHome. The name comes from
 * title, the icon is loaded from iconUrl via Coil, and the status comes from isOnline.
 */
package com.cyvabex.smart.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import coil.load

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.cyvabex.smart.mvp.model.bean.home.ItemBean

class AdapterRoomDev(list: MutableList<ItemBean>) :
    BaseQuickAdapter<ItemBean, BaseViewHolder>(
        R.layout.adapter_home,
        list
    ) {
    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.setText(R.id.sbmc, item.title)
        val url = item.iconUrl
        val imageView = holder.getView<ImageView>(R.id.iv_home_icon)
        imageView.load(url)
        val sbmc = holder.getView<TextView>(R.id.sbmc)
        val sbzt = holder.getView<TextView>(R.id.sbzt)
        // Inside apply, text refers to sbzt, which gets the online or offline label, while both
        // views get the matching colour.
        sbzt.apply {
            // 在线
            if (item.isOnline) {
                text = "在线"
                sbmc.setTextColor(ContextCompat.getColor(this@AdapterRoomDev.context, R.color.color_fa8a55))
                sbzt.setTextColor(ContextCompat.getColor(this@AdapterRoomDev.context, R.color.color_fa8a55))
                // Both branches set text, colours and selected state, so a recycled tile shows
                // only its current item's status. Selected mirrors isOnline.
                sbmc.isSelected = true
                sbzt.isSelected = true
            } else {
                // 不在线
                text = "离线"
                sbmc.setTextColor(ContextCompat.getColor(this@AdapterRoomDev.context, R.color.color_d8d8d8))
                sbzt.setTextColor(ContextCompat.getColor(this@AdapterRoomDev.context, R.color.color_d8d8d8))
                sbmc.isSelected = false
                sbzt.isSelected = false
            }
        }
    }
}
