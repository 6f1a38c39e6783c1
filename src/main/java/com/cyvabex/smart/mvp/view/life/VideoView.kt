/*
 * Contract for fetching video resources from the backend. A VideoSendBean goes in, and the view
 * receives the reply as a raw String or as an error.
 */
package com.cyvabex.smart.mvp.view.life

import com.cyvabex.smart.mvp.model.bean.life.VideoSendBean
import com.fenrabex.service.base.IBaseView
import com.fenrabex.service.base.IPresenter

/**
 * 请求后台视频资源
 */
interface VideoView {

    interface View : IBaseView {
        fun showError(msg: String, errorCode: Int)

        fun getVideo(bean: String)
    }

    interface Presenter : IPresenter<View> {
        fun requestVideo(bean: VideoSendBean)
    }
}
