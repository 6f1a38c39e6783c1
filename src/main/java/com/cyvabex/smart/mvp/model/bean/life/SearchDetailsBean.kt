/*
 * Serializable data class of a code, a message and a list of Data rows.
 */
package com.cyvabex.smart.mvp.model.bean.life

import java.io.Serializable

data class SearchDetailsBean(
    val code: Int,
    val data: List<Data>,
    val msg: String
):Serializable{

    /**
     * pos is the only var and defaults to false, so it may be left out at construction and changed
     * later.
     */
    data class Data(
        val Row: Int,
        val add_time: String,
        val id: Int,
        val main_id: Int,
        val name: String,
        val number: Int,
        val time: Any,
        val url: String,
        var pos: Boolean =false
    ):Serializable
}
