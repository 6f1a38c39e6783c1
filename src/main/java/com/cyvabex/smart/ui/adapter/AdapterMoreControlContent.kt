/*
 * Renders MultiControlDevInfoBean items with the same adaper_more_control layout and binding as
 * AdapterMoreControl: Coil loads the icon from iconUrl and the name fills the title.
 */
package com.cyvabex.smart.ui.adapter

import android.widget.ImageView

import coil.load

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.tuya.smart.android.device.bean.MultiControlDevInfoBean

class AdapterMoreControlContent(list: MutableList<MultiControlDevInfoBean>) :
    BaseQuickAdapter<MultiControlDevInfoBean, BaseViewHolder>(
        R.layout.adaper_more_control,
        list
    ) {
    override fun convert(holder: BaseViewHolder, item: MultiControlDevInfoBean) {
        val view = holder.getView<ImageView>(R.id.iv_more_control)
        view.load(item.iconUrl)
        // The title is set on every bind, so recycled rows stay in step with their current item.
        holder.setText(R.id.tv_more_control_title, item.name)
    }
}
