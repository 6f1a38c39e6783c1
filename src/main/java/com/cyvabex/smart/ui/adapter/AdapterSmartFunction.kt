/*
 * Lists TaskListBean entries in adapter_smart_function rows. Only each entry's name is bound, to
 * the tv_adapter_smart_title text view.
 */
package com.cyvabex.smart.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean

class AdapterSmartFunction(list: MutableList<TaskListBean>) : BaseQuickAdapter<TaskListBean, BaseViewHolder>(R.layout.adapter_smart_function,list) {
    override fun convert(holder: BaseViewHolder, item: TaskListBean) {
        holder.setText(R.id.tv_adapter_smart_title,item.name)
    }
}
