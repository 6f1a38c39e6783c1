// Stand-in for the smart-home cloud SDK's bundle manager (not served here): init registers the services the SDK's
// own bundles offer (scene screens, device panel), so MicroContext finds them.
package com.tuya.smart.optimus.sdk

import android.content.Context
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.scene.business.api.ITuyaSceneBusinessService
import com.tuya.smart.stub.StubSceneBusinessService
import com.tuya.smart.wrapper.api.TuyaWrapper

object TuyaOptimusSdk {
    @JvmStatic
    fun init(context: Context) {
        TuyaWrapper.registerService(ITuyaSceneBusinessService::class.java, StubSceneBusinessService())
        TuyaWrapper.registerService(AbsPanelCallerService::class.java, object : AbsPanelCallerService() {})
    }
}
