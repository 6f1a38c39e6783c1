// Stand-in for the smart-home cloud SDK (not served here): a data point of a device that multi-control can link.
package com.tuya.smart.android.device.bean

class DeviceDpInfoBean(val dpId: String, val name: String)
