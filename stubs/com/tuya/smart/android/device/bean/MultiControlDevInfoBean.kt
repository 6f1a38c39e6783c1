// Stand-in for the smart-home cloud SDK (not served here): a device that multi-control can link, with its linkable data points.
package com.tuya.smart.android.device.bean

class MultiControlDevInfoBean(val devId: String, val name: String, val iconUrl: String, val datapoints: List<MultiControlDataPointsBean>)
