/*
 * Callback for reading whether push is on.
 */
package com.cyvabex.smart.api

import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.sdk.api.ITuyaDataCallback

/**
 * 获取推送状态: push that is off is switched on.
 */
class TuYaGetPushStatusCallback : ITuyaDataCallback<Boolean> {
    override fun onSuccess(result: Boolean?) {
        // A null result counts as off as well: null != true, so push is switched on just as it is
        // for false.
        if (result != true) {
            TuYaApiService.tuYaSetPushStatus(true)
        }
    }

    override fun onError(errorCode: String, errorMessage: String) {
        ToastUtil.show(MyApplication.context, errorMessage)
    }
}
