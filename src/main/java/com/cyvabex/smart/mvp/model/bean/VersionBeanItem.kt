/*
 * A value type holding a Url, an edition and an id, compared by all three fields.
 */
package com.cyvabex.smart.mvp.model.bean

data class VersionBeanItem(
    val Url: String,
    val edition: String,
    val id: Int
)
