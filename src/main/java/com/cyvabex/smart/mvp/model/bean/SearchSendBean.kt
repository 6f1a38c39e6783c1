/*
 * Mutable holder of five string fields, with PageIndex kept as a string rather than a number.
 */
package com.cyvabex.smart.mvp.model.bean

class SearchSendBean(
    var Name: String,
    var sort: String,
    var grade: String,
    var Label: String,
    var PageIndex:String
)
