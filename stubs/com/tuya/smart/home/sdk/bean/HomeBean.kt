// Stand-in for the smart-home cloud SDK (not served here): a home with its rooms and all its devices.
package com.tuya.smart.home.sdk.bean

import com.tuya.smart.sdk.bean.DeviceBean
import java.io.Serializable

class HomeBean : Serializable {
    var homeId = 0L
    var name = ""
    var lat = 0.0
    var lon = 0.0
    var geoName = ""
    var rooms: MutableList<RoomBean> = ArrayList()
    var deviceList: MutableList<DeviceBean> = ArrayList()
}
