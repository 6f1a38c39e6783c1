/*
 * Binds SceneBean rows in one of two modes chosen by the constructor's type. Mode 1 shows only the
 * scene name. Mode 2 also shows a toggle button for scenes that have conditions.
 */
package com.cyvabex.smart.ui.adapter

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.tuya.smart.home.sdk.bean.scene.SceneBean

class AdapterSmart(list: MutableList<SceneBean>,private val type: Int) : BaseQuickAdapter<SceneBean, BaseViewHolder>(R.layout.adapter_smart,list){
    override fun convert(holder: BaseViewHolder, item: SceneBean) {
        val bt = holder.getView<Button>(R.id.bt_smart_ok)
        val tv = holder.getView<TextView>(R.id.tv_adapter_smart_title)
        // A type other than 1 or 2 binds nothing, so the row keeps whatever text and button state
        // the recycled view held.
        when(type){
            1 ->{
                tv.text = item.name
                bt.visibility = View.GONE
            }
            2 ->{
                tv.text = item.name
                // Scenes without conditions get no button. For the rest, the label shows the
                // action opposite to isEnabled: an enabled scene offers "关闭" and a disabled one
                // offers "开启".
                if (item.conditions != null){
                    bt.visibility = View.VISIBLE
                    if (item.isEnabled){
                        holder.setText(R.id.bt_smart_ok,"关闭")
                    }else{
                        holder.setText(R.id.bt_smart_ok,"开启")
                    }
                }else{
                    bt.visibility = View.GONE
                }
            }
        }

    }
}
