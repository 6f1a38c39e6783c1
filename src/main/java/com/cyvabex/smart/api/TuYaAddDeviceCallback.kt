/*
 * Callback for adding a device to a room. postSticky keeps the latest RoomReplyBean in EventBus,
 * so a subscriber that registers after the success still receives it. On failure the code is
 * ignored and only the message is shown.
 */
package com.cyvabex.smart.api

import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.mvp.model.bean.home.RoomReplyBean
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.sdk.api.IResultCallback
import org.greenrobot.eventbus.EventBus

/**
 * 房间添加设备: the sticky RoomReplyBean (type 4) makes RoomActivity reload the rooms.
 */
class TuYaAddDeviceCallback : IResultCallback {
    override fun onSuccess() {
        ToastUtil.show(MyApplication.context, "添加成功")
        EventBus.getDefault().postSticky(RoomReplyBean(true, 4))
    }

    override fun onError(code: String, error: String) {
        ToastUtil.show(MyApplication.context, error)
    }
}
