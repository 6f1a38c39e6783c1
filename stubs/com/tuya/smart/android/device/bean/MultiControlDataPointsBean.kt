// Stand-in for the smart-home cloud SDK (not served here): a data point offered for a multi-control group.
package com.tuya.smart.android.device.bean

class MultiControlDataPointsBean(val dpId: Int, val name: String)
