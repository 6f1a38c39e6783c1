/*
 * A list of VersionBeanItem entries; its removeAt override only hands the call to ArrayList.
 */
package com.cyvabex.smart.mvp.model.bean

class VersionBean : ArrayList<VersionBeanItem>() {
    override fun removeAt(index: Int): VersionBeanItem {
        return super.removeAt(index)
    }
}
