/*
 * Mutable holder pairing an ID and a PageIndex, both kept as strings.
 */
package com.cyvabex.smart.mvp.model.bean.life

class SearchByTypeSendBean(var ID: String, var PageIndex: String) {
}
