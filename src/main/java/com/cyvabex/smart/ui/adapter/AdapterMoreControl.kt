/*
 * Binds MultiControlDevInfoBean items to adaper_more_control rows, loading each icon from iconUrl
 * with Coil and showing the device name as the title.
 */
package com.cyvabex.smart.ui.adapter

import android.widget.ImageView

import coil.load

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.tuya.smart.android.device.bean.MultiControlDevInfoBean

class AdapterMoreControl(list: MutableList<MultiControlDevInfoBean>) :
    BaseQuickAdapter<MultiControlDevInfoBean, BaseViewHolder>(
        R.layout.adaper_more_control,
        list
    ) {
    override fun convert(holder: BaseViewHolder, item: MultiControlDevInfoBean) {
        val view = holder.getView<ImageView>(R.id.iv_more_control)
        // Coil loads the URL asynchronously into the reused ImageView, replacing whatever the
        // recycled row showed before.
        view.load(item.iconUrl)
        holder.setText(R.id.tv_more_control_title, item.name)
    }
}
