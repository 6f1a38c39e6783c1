/*
 * Turns each SceneCondition into a title, a content line and an icon for an adapter_smart_detailed
 * row. The title comes from entitySubIds. Timer conditions append their time to the title and
 * build the content from a weekday mask or a one-off date. Every other kind shows the last
 * comma-separated piece of its expression text.
 */
package com.cyvabex.smart.ui.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView

import coil.load

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.tuya.smart.home.sdk.bean.scene.SceneCondition

import org.json.JSONObject

class AdapterSmartCondition(list: List<SceneCondition>) : BaseQuickAdapter<SceneCondition, BaseViewHolder>(R.layout.adapter_smart_detailed, list as MutableList<SceneCondition>) {
    override fun convert(holder: BaseViewHolder, item: SceneCondition) {
        // Unknown subtypes fall back to a generic label. The title is a var because timer
        // conditions extend it below.
        var title = when (item.entitySubIds) {
            "timer" -> "定时"
            "humidity" -> "湿度"
            "temp" -> "温度"
            "pm25" -> "PM2.5"
            "aqi" -> "空气质量"
            "windSpeed" -> "风速"
            "condition" -> "天气"
            "sunsetrise" -> "日出日落"
            else -> "未知类型"
        }
        var content = ""
        if(item.entitySubIds=="timer"){
            for(it in item.expr){
                // Each expression element is serialized with fastjson and reparsed with org.json,
                // so its keys can be probed with has().
                val json=JSON.toJSONString(it)
                val jsonObject=JSONObject(json)
                if(jsonObject.has("time")){
                    val time=jsonObject.getString("time")
                    // If several elements carry a time, each one appends another ":time" to the
                    // title.
                    title = "$title:$time"
                }
                if(jsonObject.has("loops")){
                    val loops=jsonObject.getString("loops")
                    // An all-zero mask means the timer does not repeat, so the date branch is used
                    // instead. For example, "0100010" yields the Monday and Friday labels joined
                    // by "、".
                    if(loops!="0000000"){
                        // each '1' marks a weekday, index 0 being Sunday
                        for(i in loops.indices){
                            if(loops[i]=='1'){
                                val day=when(i){
                                    0->"周天"
                                    1->"周一"
                                    2->"周二"
                                    3->"周三"
                                    4->"周四"
                                    5->"周五"
                                    6->"周六"
                                    else->"未知"
                                }
                                if (content == ""){
                                    content = day
                                }else{
                                    content = "$content、$day"
                                }
                            }
                            Log.e("AdapterSmartCondition", "loops============>$content")
                        }
                    }else{
                        if(jsonObject.has("date")){
                            val date=jsonObject.getString("date")
                            // Characters 4–5 are taken as the month and the rest as the day. For
                            // example, an eight-digit value whose last four digits are 0315
                            // renders as 03月15日. A string shorter than six characters throws.
                            val m=date.substring(4,6)
                            val d=date.substring(6,date.length)
                            content = "$m" + "月" + "$d" + "日"
                        }
                    }
                }
            }
        }else{
            for(it in item.expr){
                // Brackets are stripped, the text is split on commas and only the last piece is
                // kept, so "[a, ==, 25]" gives " 25" with its leading space. Each later element
                // overwrites content, so only the last element is shown.
                val contents=it.toString().replace("[","").replace("]","")
                val split = contents.split(",")
                content=split.last()
            }
        }
        holder.setText(R.id.tv_adapter_smart_detailed_title,title)
        holder.setText(R.id.tv_adapter_smart_detailed_content,content)
        val imageView=holder.getView<ImageView>(R.id.iv_adapter_smart_detailed_icon)
        imageView.load(item.iconUrl)
        imageView.visibility= View.VISIBLE
    }
}
