// Stand-in for the smart-home cloud SDK's pairing screens (not served here): why a Bluetooth/Wi-Fi or AP pairing failed.
package com.tuya.smart.activator.ui.body.ui.data.enum_

enum class BleWifiOrAPErrorCode(val text: String) {
    ROUTER_NOT_FOUND("设备未找到路由器"),
    PASSWORD_ERROR("Wi-Fi 密码错误"),
    DEVICE_NOT_FOUND("未发现设备"),
    TIMEOUT("配网超时")
}
