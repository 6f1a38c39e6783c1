/*
 * Lists DeviceBean rows, each with the device name, a circle-cropped device icon and one action
 * badge. The constructor flag picks whether every row shows an add badge or a remove badge.
 */
package com.cyvabex.smart.ui.adapter

import android.widget.ImageView

import coil.load
import coil.transform.CircleCropTransformation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.tuya.smart.sdk.bean.DeviceBean

class AdapterRoomSet(list: MutableList<DeviceBean>,type: Boolean) : BaseQuickAdapter<DeviceBean, BaseViewHolder>(R.layout.adapter_room_set,list) {
    /**
     * Set once from the constructor's type argument: true gives add badges and false gives remove
     * badges, for every row.
     */
    private var showsAdd:Boolean = false

    init {
        showsAdd = type
    }

    override fun convert(holder: BaseViewHolder, item: DeviceBean) {
        holder.setText(R.id.tv_adapter_room_set_title,item.name)
        if (showsAdd){
            val  imgTwo = holder.getView<ImageView>(R.id.iv_adapter_room_set)
            imgTwo.load(R.drawable.ic_baseline_add_circle)
        }else{
            val  imgTwo = holder.getView<ImageView>(R.id.iv_adapter_room_set)
            imgTwo.load(R.drawable.ic_baseline_remove_circle)
        }
        val url = item.iconUrl
        val img = holder.getView<ImageView>(R.id.iv_adapter_room_set_icon)
        // Coil loads iconUrl asynchronously and crops the image to a circle before showing it.
        img.load(url) {
            transformations(CircleCropTransformation())
        }
    }
}
