/*
 * Fetches videos of one type: requestVideoSearchByType shows loading, subscribes to the lazily
 * built VideoSearchByTypeModel and hands the SearchByTypeBean or a handled error to the view.
 */
package com.cyvabex.smart.mvp.presenter.life

import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeSendBean
import com.cyvabex.smart.mvp.model.life.VideoSearchByTypeModel
import com.cyvabex.smart.mvp.view.life.VideoSearchByTypeView
import com.cyvabex.smart.net.exception.ExceptionHandle
import com.fenrabex.service.base.BasePresenter

/**
 * 视频查找 根据类型获取视频
 */
class VideoSearchByTypePresenter : BasePresenter<VideoSearchByTypeView.View>(),
    VideoSearchByTypeView.Presenter {
    private val model by lazy { VideoSearchByTypeModel() }
    override fun requestVideoSearchByType(bean: SearchByTypeSendBean) {
        checkViewAttached()
        mRootView?.showLoading()
        // Each call adds a new subscription; nothing here cancels an earlier request still in
        // flight.
        addSubscription(model.requestVideoSearchByType(bean).subscribe(
            {
                mRootView?.run {
                    getVideoSearchByType(it)
                    dismissLoading()
                }
            },
            {
                mRootView?.run {
                    // handleException runs before errorCode is read, as arguments are evaluated
                    // left to right.
                    showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    dismissLoading()
                }
            }
        ))
    }
}
