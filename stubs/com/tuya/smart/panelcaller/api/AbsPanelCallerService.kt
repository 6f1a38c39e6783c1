// Stand-in for the smart-home cloud SDK's panel bundle (not served here): opens the stand-in device panel.
package com.tuya.smart.panelcaller.api

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.tuya.smart.stub.StubCloud

abstract class AbsPanelCallerService {
    /** Opens the panel of a known device; tells the user when the device is unknown. */
    open fun goPanelWithCheckAndTip(activity: Activity, devId: String) {
        if (StubCloud.devices.containsKey(devId)) {
            activity.startActivity(Intent(activity, DevicePanelActivity::class.java).putExtra("devId", devId))
        } else {
            Toast.makeText(activity, "设备不存在", Toast.LENGTH_SHORT).show()
        }
    }
}
