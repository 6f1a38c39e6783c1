/*
 * Binds each SceneTask to an adapter_smart_detailed row. The entity name becomes the title, and a
 * content line is flattened from actionDisplayNew.
 */
package com.cyvabex.smart.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.tuya.smart.home.sdk.bean.scene.SceneTask

/**
 *@Description: 智能设置详细
 */
class AdapterSmartDetailed(list: List<SceneTask>) : BaseQuickAdapter<SceneTask, BaseViewHolder>(R.layout.adapter_smart_detailed,list as MutableList<SceneTask>) {
    override fun convert(holder: BaseViewHolder, item: SceneTask) {
        holder.setText(R.id.tv_adapter_smart_detailed_title,item.entityName)
        var title=""
        // Values inside each entry are joined with ":", and the entries are then joined with ":"
        // in map order. For example, {a=[x,y], b=[z]} gives "x:y:z". Keys are dropped, and an
        // empty map leaves empty text.
        item.actionDisplayNew.forEach { entry->
            var content=""
            entry.value.forEach { s ->
                if(content==""){
                    content=s
                }else{
                    content+=":$s"
                }
            }
            if(title==""){
                title=content
            }else{
                title+=":$content"
            }
        }
        holder.setText(R.id.tv_adapter_smart_detailed_content,title)
    }
}
