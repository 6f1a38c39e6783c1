/*
 * Fetches details for one video: the view shows loading, VideoSearchDetailsModel sends the
 * SearchByTypeSendBean, and the SearchDetailsBean or a handled error goes to the view before
 * loading is dismissed.
 */
package com.cyvabex.smart.mvp.presenter.life

import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeSendBean
import com.cyvabex.smart.mvp.model.life.VideoSearchDetailsModel
import com.cyvabex.smart.mvp.view.life.VideoSearchDetailsView
import com.cyvabex.smart.net.exception.ExceptionHandle
import com.fenrabex.service.base.BasePresenter

/**
 * 视频查找 获取视频的详细信息
 */
class VideoSearchDetailsPresenter : BasePresenter<VideoSearchDetailsView.View>(),
    VideoSearchDetailsView.Presenter {
    /**
     * Created on first use, so the model exists only once a request has been made.
     */
    private val model by lazy { VideoSearchDetailsModel() }
    override fun requestVideoSearchDetails(bean: SearchByTypeSendBean) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(model.requestVideoSearchDetails(bean).subscribe(
            {
                mRootView?.run {
                    getVideoSearchDetails(it)
                    dismissLoading()
                }
            },
            {
                // With no view attached, mRootView is null and the error is dropped without being
                // shown.
                mRootView?.run {
                    showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    dismissLoading()
                }
            }
        ))
    }
}
