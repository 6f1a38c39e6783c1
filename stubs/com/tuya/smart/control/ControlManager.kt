// Stand-in for the smart-home cloud SDK (not served here): multi-control support of a device. The SDK's own
// multi-control screens are not rebuilt, so gotoMultiControl opens none and only answers whether the device has any.
package com.tuya.smart.control

import android.app.Activity
import com.tuya.smart.stub.StubCloud
import com.tuya.smart.stub.StubMultiControl

object ControlManager {
    @JvmStatic
    fun isSupportMultiControl(devId: String) = StubCloud.devices.containsKey(devId) && StubMultiControl.switches(devId).isNotEmpty()

    @JvmStatic
    fun gotoMultiControl(activity: Activity, devId: String) = isSupportMultiControl(devId)
}
