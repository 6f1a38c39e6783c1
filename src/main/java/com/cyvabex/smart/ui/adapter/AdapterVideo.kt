/*
 * Binds SearchByTypeBean.Data items to adapter_video cards. The name, brief introduction, add time
 * and a speaker line go to text views. The image URL loads through Coil with rounded corners.
 */
package com.cyvabex.smart.ui.adapter

import android.widget.ImageView

import coil.load
import coil.transform.RoundedCornersTransformation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeBean

class AdapterVideo(list: MutableList<SearchByTypeBean.Data>) : BaseQuickAdapter<SearchByTypeBean.Data, BaseViewHolder>(R.layout.adapter_video, list) {

    /**
     * Corner radius, in pixels, that RoundedCornersTransformation applies to every cover image.
     */
    private val round = 10f

    override fun convert(holder: BaseViewHolder, item: SearchByTypeBean.Data) {
        holder.setText(R.id.tv_adapter_video_title, item.name)
        holder.setText(R.id.tv_adapter_video_content, item.brief_introduction)
        holder.setText(R.id.tv_adapter_video_time, item.add_time)
        holder.setText(R.id.tv_adapter_video_name, "讲课人：${item.speaker}")
        val iv = holder.getView<ImageView>(R.id.iv_adapter_video_img)
        iv.load(item.img){
            transformations(RoundedCornersTransformation(round))
        }
    }
}
