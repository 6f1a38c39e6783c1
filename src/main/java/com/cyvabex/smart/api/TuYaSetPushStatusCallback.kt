/*
 * Callback for setting the push status. A success is only written to the error log, and a failure
 * shows the SDK's message as a toast.
 */
package com.cyvabex.smart.api

import android.util.Log
import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.sdk.api.IResultCallback

/**
 * 设置推送状态
 */
class TuYaSetPushStatusCallback : IResultCallback {
    override fun onSuccess() {
        Log.e("TuYaSetPushStatus", "==============>推送状态已设置")
    }

    override fun onError(code: String, error: String) {
        ToastUtil.show(MyApplication.context, error)
    }
}
