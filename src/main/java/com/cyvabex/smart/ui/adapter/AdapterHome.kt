/*
 * Binds DeviceBean items to adapter_home tiles, showing the name, an icon loaded by Coil from
 * iconUrl, and an online or offline label. The isOnline flag drives both the text colour and the
 * selected state of the name and status views.
 */
package com.cyvabex.smart.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import coil.load

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.tuya.smart.sdk.bean.DeviceBean

class AdapterHome(list: MutableList<DeviceBean>) :
    BaseQuickAdapter<DeviceBean, BaseViewHolder>(
        R.layout.adapter_home,
        list
    ) {
    override fun convert(holder: BaseViewHolder, item: DeviceBean) {
        holder.setText(R.id.sbmc, item.name)
        val url = item.iconUrl
        val imageView = holder.getView<ImageView>(R.id.iv_home_icon)
        imageView.load(url)
        val sbmc = holder.getView<TextView>(R.id.sbmc)
        val sbzt = holder.getView<TextView>(R.id.sbzt)
        // Inside apply, text refers to sbzt. Every property is set in both branches, so a recycled
        // tile never carries over the previous device's status, colour or selection.
        sbzt.apply {
            // 在线
            if (item.isOnline) {
                text = "在线"
                sbmc.setTextColor(ContextCompat.getColor(this@AdapterHome.context, R.color.color_fa8a55))
                sbzt.setTextColor(ContextCompat.getColor(this@AdapterHome.context, R.color.color_fa8a55))
                // Selected state mirrors isOnline on both views: true here and false in the
                // offline branch.
                sbmc.isSelected = true
                sbzt.isSelected = true
            } else {
                // 不在线
                text = "离线"
                sbmc.setTextColor(ContextCompat.getColor(this@AdapterHome.context, R.color.color_d8d8d8))
                sbzt.setTextColor(ContextCompat.getColor(this@AdapterHome.context, R.color.color_d8d8d8))
                sbmc.isSelected = false
                sbzt.isSelected = false
            }
        }
    }
}
