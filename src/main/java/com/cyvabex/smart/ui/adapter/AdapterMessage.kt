/*
 * Binds each MessageBean to an adapter_message row. Coil loads the icon URL into the image view,
 * and the message type text and message body fill the title and content views.
 */
package com.cyvabex.smart.ui.adapter

import android.widget.ImageView

import coil.load

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.tuya.smart.sdk.bean.message.MessageBean

class AdapterMessage(list: MutableList<MessageBean>) : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.adapter_message, list) {
    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        val ivMessage = holder.getView<ImageView>(R.id.iv_message_icon)
        ivMessage.load(item.icon)
        holder.setText(R.id.tv_message_title,item.msgTypeContent)
        holder.setText(R.id.tv_message_content,item.msgContent)
    }
}
