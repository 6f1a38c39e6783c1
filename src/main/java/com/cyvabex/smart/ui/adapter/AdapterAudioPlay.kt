/*
 * Binds each SearchDetailsBean.Data item to an adapter_audio_play row, showing its name and
 * colouring the title according to the item's pos flag.
 */
package com.cyvabex.smart.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.cyvabex.smart.mvp.model.bean.life.SearchDetailsBean

class AdapterAudioPlay(list: MutableList<SearchDetailsBean.Data>) :
    BaseQuickAdapter<SearchDetailsBean.Data, BaseViewHolder>(
        R.layout.adapter_audio_play,
        list
    ) {
    override fun convert(holder: BaseViewHolder, item: SearchDetailsBean.Data) {
        val tv_adapter_audio_play_title =
            holder.getView<TextView>(R.id.tv_adapter_audio_play_title)
        // pos picks the title colour, with true using color_e04215 and false using color_000000.
        // Both branches set a colour, so a recycled row never keeps the previous item's highlight.
        if (item.pos) {
            tv_adapter_audio_play_title.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_e04215
                )
            )
        } else {
            tv_adapter_audio_play_title.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_000000
                )
            )
        }
        tv_adapter_audio_play_title.text = item.name

    }
}
