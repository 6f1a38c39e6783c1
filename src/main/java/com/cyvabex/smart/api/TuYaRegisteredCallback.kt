package com.cyvabex.smart.api

import android.app.Activity
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.android.user.api.IRegisterCallback
import com.tuya.smart.android.user.bean.User

/**
 * 用户手机号注册: the new account is signed in with the same phone and password.
 */
class TuYaRegisteredCallback(private val context: Activity, private val phone: String, private val pass: String) :
    IRegisterCallback {
    override fun onSuccess(user: User) {
        ToastUtil.show(context, "注册成功")
        TuYaApiService.TuYaLogin(context, phone, pass)
    }

    override fun onError(code: String, error: String) {
        ToastUtil.show(context, error)
    }
}
