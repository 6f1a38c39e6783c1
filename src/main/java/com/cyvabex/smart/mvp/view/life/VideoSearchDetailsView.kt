/*
 * Contract for the details of one video. The request reuses SearchByTypeSendBean, the same type
 * the by-type search sends, and the answer is a SearchDetailsBean or an error with its code.
 */
package com.cyvabex.smart.mvp.view.life

import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeSendBean
import com.cyvabex.smart.mvp.model.bean.life.SearchDetailsBean
import com.fenrabex.service.base.IBaseView
import com.fenrabex.service.base.IPresenter

/**
 * 视频查找 获取视频的详细信息
 */
interface VideoSearchDetailsView {

    interface View : IBaseView {
        fun showError(msg: String, errorCode: Int)

        fun getVideoSearchDetails(detailsBean: SearchDetailsBean)
    }

    interface Presenter : IPresenter<View> {
        fun requestVideoSearchDetails(bean: SearchByTypeSendBean)
    }
}
