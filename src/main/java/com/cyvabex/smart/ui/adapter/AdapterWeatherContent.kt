/*
 * Binds each WeatherContentBean to an adapter_weather_content row, showing its content as the
 * title and its select flag on the checkbox.
 */
package com.cyvabex.smart.ui.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.cyvabex.smart.mvp.model.bean.WeatherContentBean

class AdapterWeatherContent(list: MutableList<WeatherContentBean>):BaseQuickAdapter<WeatherContentBean, BaseViewHolder>(
    R.layout.adapter_weather_content,list) {
    override fun convert(holder: BaseViewHolder, item: WeatherContentBean) {
        holder.setText(R.id.tv_adapter_content_title1,item.content)
        val cbSelect = holder.getView<CheckBox>(R.id.cb_adapter_content_select)
        // Set on every bind, so a recycled row drops the previous item's checked state.
        cbSelect.isChecked= item.select

    }
}
