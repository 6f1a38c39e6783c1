// Stand-in for the smart-home cloud SDK (not served here): a paired device; productId names its catalogue kind and
// dps holds its data point values by dp id.
package com.tuya.smart.sdk.bean

import java.io.Serializable

class DeviceBean : Serializable {
    var devId = ""
    var name = ""
    var iconUrl = ""
    var productId = ""
    var isOnline = false
    var dps: MutableMap<String, Any> = LinkedHashMap()
}
