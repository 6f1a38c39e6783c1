// Stand-in for the smart-home cloud SDK's scene bundle (not served here): opens the scene screens the app declares
// for the actions com.tuya.smart.route.addScene / editScene.
package com.tuya.smart.stub

import android.app.Activity
import android.content.Intent
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.scene.business.api.ITuyaSceneBusinessService

class StubSceneBusinessService : ITuyaSceneBusinessService {
    override fun addScene(activity: Activity, homeId: Long, requestCode: Int) =
        activity.startActivityForResult(route(activity, "addScene").putExtra("homeId", homeId), requestCode)

    override fun editScene(activity: Activity, homeId: Long, sceneBean: SceneBean, requestCode: Int) =
        activity.startActivityForResult(route(activity, "editScene").putExtra("homeId", homeId).putExtra("bean", sceneBean), requestCode)

    private fun route(activity: Activity, target: String) = Intent(UrlRouter.ROUTE + target).setPackage(activity.packageName)
}
