/*
 * Binds SearchDetailsBean.Data items to adapter_video_details rows, showing the number, name and
 * add time.
 */
package com.cyvabex.smart.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.cyvabex.smart.mvp.model.bean.life.SearchDetailsBean

class AdapterVideoDetails(list: MutableList<SearchDetailsBean.Data>) : BaseQuickAdapter<SearchDetailsBean.Data, BaseViewHolder>(R.layout.adapter_video_details, list) {
    override fun convert(holder: BaseViewHolder, item: SearchDetailsBean.Data) {
        // The number is wrapped in a string template so setText receives text; a bare Int could be
        // taken as a string resource id.
        holder.setText(R.id.tv_video_details_id,"${item.number}")
        holder.setText(R.id.tv_video_details_title,item.name)
        holder.setText(R.id.tv_video_details_time,item.add_time)
    }
}
