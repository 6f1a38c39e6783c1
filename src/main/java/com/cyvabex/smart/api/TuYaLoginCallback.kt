package com.cyvabex.smart.api

import android.app.Activity
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.wrapper.api.TuyaWrapper

/**
 * 密码登录: a success does what the code login (TuYaApiService.TuYaCodeOk) does.
 */
class TuYaLoginCallback(private val context: Activity) : ILoginCallback {
    override fun onSuccess(user: User) {
        TuyaWrapper.onLogin()
        // UriConstant is filled before TuYaHomeList, which may name a new home after the phone.
        UriConstant.phone = user.mobile
        UriConstant.userName = user.nickName!!
        UriConstant.oneApp = "yes"
        TuYaApiService.TuYaHomeList(context)
    }

    override fun onError(code: String, error: String) {
        ToastUtil.show(context, error)
    }
}
