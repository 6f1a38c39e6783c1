/*
 * Runs a video search: requestVideoSearch checks that a view is attached, shows loading and
 * subscribes to VideoSearchModel, whose string reply or mapped error goes to the view.
 */
package com.cyvabex.smart.mvp.presenter.life

import com.cyvabex.smart.mvp.model.bean.SearchSendBean
import com.cyvabex.smart.mvp.model.life.VideoSearchModel
import com.cyvabex.smart.mvp.view.life.VideoSearchView
import com.cyvabex.smart.net.exception.ExceptionHandle
import com.fenrabex.service.base.BasePresenter

/**
 *  @Description:视频查询Presenter
 */
class VideoSearchPresenter : BasePresenter<VideoSearchView.View>(), VideoSearchView.Presenter {
    private val model:VideoSearchModel by lazy { VideoSearchModel() }
    override fun requestVideoSearch(bean: SearchSendBean) {
        checkViewAttached()
        mRootView?.showLoading()
        // The subscription is registered through addSubscription from BasePresenter rather than
        // kept here.
        addSubscription(model.requestVideoSearch(bean).subscribe(
            {
                mRootView?.run {
                    // The string reply is handed to the view as it arrives, with no parsing in
                    // this presenter.
                    getVideoSearch(it)
                    dismissLoading()
                }
            },
            {
                mRootView?.run {
                    showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    dismissLoading()
                }
            }
        ))
    }

}
