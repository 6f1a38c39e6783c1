/*
 * A list type whose entries each carry a URL, edition, message and id.
 */
package com.cyvabex.smart.mvp.model.bean.life

class VersionBean : ArrayList<VersionBean.VersionBeanItem>(){
    data class VersionBeanItem(
        val Url: String,
        val edition: String,
        val Msg: String,
        val id: Int
    )
}
