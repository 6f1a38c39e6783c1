/*
 * Contract for a free-text video search. The request is a SearchSendBean, but the result reaches
 * the view as a plain String, not as a parsed bean.
 */
package com.cyvabex.smart.mvp.view.life

import com.cyvabex.smart.mvp.model.bean.SearchSendBean
import com.fenrabex.service.base.IBaseView
import com.fenrabex.service.base.IPresenter

/**
 * 视频搜索
 */
interface VideoSearchView {

    interface View : IBaseView {
        fun showError(msg: String, errorCode: Int)

        fun getVideoSearch(bean: String)
    }

    interface Presenter : IPresenter<View> {
        fun requestVideoSearch(bean: SearchSendBean)
    }
}
