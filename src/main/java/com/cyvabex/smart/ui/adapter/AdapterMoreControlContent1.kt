/*
 * Shows MultiControlLinkBean.MultiGroupBean groups in the shared adaper_more_control layout as
 * text-only rows, hiding the icon and using groupName as the title.
 */
package com.cyvabex.smart.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.tuya.smart.android.device.bean.MultiControlLinkBean

class AdapterMoreControlContent1(list: MutableList<MultiControlLinkBean.MultiGroupBean>) :
    BaseQuickAdapter<MultiControlLinkBean.MultiGroupBean, BaseViewHolder>(
        R.layout.adaper_more_control,
        list
    ) {
    override fun convert(holder: BaseViewHolder, item: MultiControlLinkBean.MultiGroupBean) {
        val view = holder.getView<ImageView>(R.id.iv_more_control)
        // GONE rather than INVISIBLE removes the icon's space from the layout, so the title takes
        // its place. This adapter never makes the icon visible again.
        view.visibility = View.GONE
        holder.setText(R.id.tv_more_control_title, item.groupName)
    }
}
