/*
 * Callback for creating a room; the RoomBean it returns is not used. On success it shows a toast
 * and posts a sticky RoomReplyBean, which EventBus keeps until it is removed or the next sticky
 * RoomReplyBean replaces it.
 */
package com.cyvabex.smart.api

import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.mvp.model.bean.home.RoomReplyBean
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.home.sdk.bean.RoomBean
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback
import org.greenrobot.eventbus.EventBus

/**
 * 添加房间: the sticky RoomReplyBean (type 1) makes RoomActivity reload the rooms.
 */
class TuYaAddRoomCallback : ITuyaRoomResultCallback {
    override fun onSuccess(bean: RoomBean) {
        ToastUtil.show(MyApplication.context, "添加成功")
        EventBus.getDefault().postSticky(RoomReplyBean(true, 1))
    }

    /**
     * Only errorMsg reaches the user; errorCode is dropped.
     */
    override fun onError(errorCode: String, errorMsg: String) {
        ToastUtil.show(MyApplication.context, errorMsg)
    }
}
