/*
 * Callback for removing a family member. On success it shows a toast and posts an empty MemberBean
 * as a signal without sticky, so only subscribers registered at that moment react.
 */
package com.cyvabex.smart.api

import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.home.sdk.bean.MemberBean
import com.tuya.smart.sdk.api.IResultCallback
import org.greenrobot.eventbus.EventBus

/**
 * 移除成员: a MemberBean event makes FamilyManagementActivity reload its members.
 */
class TuYaRemoveMemberCallback : IResultCallback {
    override fun onSuccess() {
        ToastUtil.show(MyApplication.context, "删除成功")
        EventBus.getDefault().post(MemberBean())
    }

    override fun onError(code: String, error: String) {
        ToastUtil.show(MyApplication.context, error)
    }
}
