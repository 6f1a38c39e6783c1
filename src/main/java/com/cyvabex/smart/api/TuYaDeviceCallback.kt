/*
 * Callback for registering this device for push. A success is only logged, so the user sees
 * something only when it fails, as a toast of the SDK's message.
 */
package com.cyvabex.smart.api

import android.util.Log
import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.sdk.api.IResultCallback

/**
 * 注册推送设备
 */
class TuYaDeviceCallback : IResultCallback {
    override fun onSuccess() {
        Log.e("TuYaDevice", "==============>推送设备注册成功")
    }

    override fun onError(code: String, error: String) {
        ToastUtil.show(MyApplication.context, error)
    }
}
