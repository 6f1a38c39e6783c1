/*
 * Serializable wrapper of a code, a message and a list of Data rows; Data is Serializable too, so
 * the whole object tree can be serialized.
 */
package com.cyvabex.smart.mvp.model.bean.life

import java.io.Serializable

class SearchByTypeBean(val code:Int,val data:List<Data>,val msg:String):Serializable {

    /**
     * Fields typed Any carry no static type, so readers must check or cast them before use.
     */
    data class Data(
        val Headlines: Any,
        val Row: Int,
        val add_time: String,
        val brief_introduction: String,
        val click: Any,
        val grade: Any,
        val ID: Int,
        val img: String,
        val label: String,
        val name: String,
        val number: Int,
        val sort: String,
        val speaker: String,
        val type: Any,
        val user_id: Any
    ):Serializable
}
