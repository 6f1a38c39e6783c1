// Stand-in for the smart-home cloud SDK's scene bundle (not served here): its doors to the screens that add and edit a scene.
package com.tuya.smart.scene.business.api

import android.app.Activity
import com.tuya.smart.home.sdk.bean.scene.SceneBean

interface ITuyaSceneBusinessService {
    fun addScene(activity: Activity, homeId: Long, requestCode: Int)

    fun editScene(activity: Activity, homeId: Long, sceneBean: SceneBean, requestCode: Int)
}
