/*
 * Callback for changing a room. Its RoomReplyBean carries true and type 2, and the type lets a
 * subscriber tell this apart from adding a room (1), deleting one (3) or adding a device (4).
 */
package com.cyvabex.smart.api

import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.mvp.model.bean.home.RoomReplyBean
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.sdk.api.IResultCallback
import org.greenrobot.eventbus.EventBus

/**
 * 修改房间: the sticky RoomReplyBean (type 2) makes RoomActivity reload the rooms.
 */
class TuYaUpdateRoomCallback : IResultCallback {
    override fun onSuccess() {
        ToastUtil.show(MyApplication.context, "修改成功")
        EventBus.getDefault().postSticky(RoomReplyBean(true, 2))
    }

    override fun onError(code: String, error: String) {
        ToastUtil.show(MyApplication.context, error)
    }
}
