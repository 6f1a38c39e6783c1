/*
 * Callback for creating a home. On success it adds the home to the caller's list and records it as
 * current in UriConstant and the SDK service. It then posts that same list object on EventBus and
 * replaces the calling activity with MainActivity.
 */
package com.cyvabex.smart.api

import android.app.Activity
import android.content.Intent
import com.cyvabex.smart.MainActivity
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback
import org.greenrobot.eventbus.EventBus

/**
 * 创建新家庭: the new home becomes the selected one, as in TuYaHomeList, and MainActivity opens.
 */
class TuYaCreateHomeCallback(private val context: Activity, private val list: MutableList<HomeBean>) :
    ITuyaHomeResultCallback {
    override fun onSuccess(bean: HomeBean) {
        list.add(bean)
        // These values are written before startActivity, so the new home is already current when
        // MainActivity is created.
        UriConstant.homeId = bean.homeId
        UriConstant.homeName = bean.name
        TuYaApiService.tuYaGetService().currentHomeId = bean.homeId
        EventBus.getDefault().post(list)
        val startApp = Intent(context, MainActivity::class.java)
        startApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(startApp)
        context.finish()
    }

    override fun onError(errorCode: String, errorMsg: String) {
        ToastUtil.show(context, errorMsg)
    }
}
