// Stand-in for the smart-home cloud SDK (not served here): the multi-control group a data point belongs to, or none.
package com.tuya.smart.android.device.bean

class MultiControlLinkBean(val multiGroup: MultiGroupBean?) {
    class MultiGroupBean(val id: Long, val groupName: String, val groupDetail: List<MultiControlBean.GroupDetailBean>)
}
