// Stand-in for the smart-home cloud SDK's pairing bundle (not served here): its pairing screens are not rebuilt, so the
// flow it starts ends at once, telling the listener it was left.
package com.tuya.smart.activator.config.api

import android.app.Activity
import com.tuya.smart.stub.StubCloud

object TuyaDeviceActivatorManager {
    @JvmStatic
    fun startDeviceActiveAction(activity: Activity, homeId: Long, listener: ITuyaDeviceActiveListener) {
        TuyaDeviceActivatorImpl.getInstance().currentHomeId = homeId
        StubCloud.post { listener.onExitConfigBiz() }
    }
}
