/*
 * Shows RoomBean entries, one adapter_room row each. Only the room name is bound, to the title
 * text view.
 */
package com.cyvabex.smart.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.tuya.smart.home.sdk.bean.RoomBean

class AdapterRoom(list: MutableList<RoomBean>) : BaseQuickAdapter<RoomBean, BaseViewHolder>(R.layout.adapter_room,list) {
    override fun convert(holder: BaseViewHolder, item: RoomBean) {
        holder.setText(R.id.tv_adapter_room_title,item.name)
    }
}
