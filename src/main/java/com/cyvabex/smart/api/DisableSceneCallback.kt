/*
 * Callback for a scene-disable request. On success it posts a new, empty SceneBean as a plain
 * signal, so only subscribers registered at that moment receive it. On failure it shows the SDK's
 * error text.
 */
package com.cyvabex.smart.api

import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.sdk.api.IResultCallback
import org.greenrobot.eventbus.EventBus

/**
 * 场景禁用: a SceneBean event makes SmartFragment reload the scenes.
 */
class DisableSceneCallback : IResultCallback {
    override fun onSuccess() {
        EventBus.getDefault().post(SceneBean())
    }

    override fun onError(code: String, error: String) {
        ToastUtil.show(MyApplication.context, error)
    }
}
