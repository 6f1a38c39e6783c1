/*
 * Lists ConditionListBean entries in adapter_weather rows. Only each entry's entityName is bound,
 * to the tv_weather_title text view.
 */
package com.cyvabex.smart.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean

class AdapterWeather(list: MutableList<ConditionListBean>) : BaseQuickAdapter<ConditionListBean, BaseViewHolder>(R.layout.adapter_weather,list) {
    override fun convert(holder: BaseViewHolder, item: ConditionListBean) {
        holder.setText(R.id.tv_weather_title,item.entityName)
    }
}
