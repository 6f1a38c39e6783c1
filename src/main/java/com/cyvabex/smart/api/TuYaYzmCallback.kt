package com.cyvabex.smart.api

import android.widget.Button
import com.cyvabex.smart.uitl.AppUtils
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.sdk.api.IResultCallback

/**
 * 发送验证码: once the code is sent, the button is locked and counts 60 s down.
 */
class TuYaYzmCallback(private val yzm: Button) : IResultCallback {
    override fun onSuccess() {
        ToastUtil.show(yzm.context, "验证码已发送")
        // AppUtils.CountDown enables the button again when it finishes.
        yzm.isEnabled = false
        AppUtils.CountDown(yzm, yzm.context)
    }

    override fun onError(code: String, error: String) {
        ToastUtil.show(yzm.context, error)
    }
}
