/*
 * Loads video resources for a VideoSendBean: the view shows loading, VideoModel makes the call,
 * and the string reply or a handled error reaches the view, which then dismisses loading on either
 * path.
 */
package com.cyvabex.smart.mvp.presenter.life

import com.cyvabex.smart.mvp.model.bean.life.VideoSendBean
import com.cyvabex.smart.mvp.model.life.VideoModel
import com.cyvabex.smart.mvp.view.life.VideoView
import com.cyvabex.smart.net.exception.ExceptionHandle
import com.fenrabex.service.base.BasePresenter

/**
 * 请求后台视频资源的presenter
 */
class VideoPresenter : BasePresenter<VideoView.View>(), VideoView.Presenter {

    private val model by lazy { VideoModel() }
    override fun requestVideo(bean: VideoSendBean) {
        checkViewAttached()
        mRootView?.showLoading()
        // showLoading runs before subscribing, so loading is already on screen when the request
        // starts.
        addSubscription(model.requestVideo(bean).subscribe(
            {
                mRootView?.run {
                    getVideo(it)
                    dismissLoading()
                }
            },
            {
                mRootView?.run {
                    // The error is first converted by ExceptionHandle; the view is told before
                    // loading is dismissed.
                    showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    dismissLoading()
                }
            }
        ))
    }
}
