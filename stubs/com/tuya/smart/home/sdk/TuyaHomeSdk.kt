// Stand-in for the smart-home cloud SDK (not served here): its entry points, each answering from the in-memory cloud
// in com.tuya.smart.stub.
package com.tuya.smart.home.sdk

import android.content.Context
import com.tuya.smart.android.device.api.ITuyaDeviceMultiControl
import com.tuya.smart.stub.*

/** Called when a call needs a session and none is open. */
fun interface INeedLoginListener {
    fun onNeedLogin(context: Context)
}

object TuyaHomeSdk {
    @JvmStatic fun init(context: Context) { StubCloud.context = context.applicationContext }
    @JvmStatic fun setDebugMode(debug: Boolean) {}
    @JvmStatic fun setOnNeedLoginListener(listener: INeedLoginListener) { StubCloud.needLoginListener = listener }
    @JvmStatic fun getUserInstance(): StubUserApi = StubUser
    @JvmStatic fun getHomeManagerInstance() = StubHomeManager
    @JvmStatic fun newHomeInstance(homeId: Long) = StubHome(homeId)
    @JvmStatic fun newRoomInstance(roomId: Long) = StubRoom(roomId)
    @JvmStatic fun newDeviceInstance(devId: String) = StubDevice(devId)
    @JvmStatic fun getMemberInstance() = StubMembers
    @JvmStatic fun getActivatorInstance() = StubActivators
    @JvmStatic fun getBleOperator() = StubBleOperator
    @JvmStatic fun getBleManager() = StubBleManager
    @JvmStatic fun getMessageInstance() = StubMessages
    @JvmStatic fun getPushInstance() = StubPush
    @JvmStatic fun getDeviceMultiControlInstance(): ITuyaDeviceMultiControl = StubMultiControl
    @JvmStatic fun getSceneManagerInstance() = StubSceneManager()
    @JvmStatic fun newSceneInstance(sceneId: String) = StubScene(sceneId)
}
