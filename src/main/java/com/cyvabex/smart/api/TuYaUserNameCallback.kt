/*
 * Callback for a nickname change. It only reports the outcome as a toast; it posts no event and
 * does not update UriConstant.userName.
 */
package com.cyvabex.smart.api

import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.android.user.api.IReNickNameCallback

/**
 * 修改用户昵称
 */
class TuYaUserNameCallback : IReNickNameCallback {
    override fun onSuccess() {
        ToastUtil.show(MyApplication.context, "修改成功")
    }

    override fun onError(code: String, error: String) {
        ToastUtil.show(MyApplication.context, error)
    }
}
