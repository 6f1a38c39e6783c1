package com.cyvabex.smart.api

import android.util.Log
import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.sdk.api.IResultCallback

/**
 * 修改用户信息: the SDK's user is refreshed, and screens read it when they show.
 */
class TuYaUpdateUserInfoCallback : IResultCallback {
    override fun onSuccess() {
        Log.e("TuYaUpdateUserInfo", "==============>用户信息已更新")
    }

    override fun onError(code: String, error: String) {
        ToastUtil.show(MyApplication.context, error)
    }
}
