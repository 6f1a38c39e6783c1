/*
 * Contract for listing videos by type. The presenter takes a SearchByTypeSendBean and answers the
 * view with a SearchByTypeBean, or through showError with a message and a numeric code.
 */
package com.cyvabex.smart.mvp.view.life

import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeBean
import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeSendBean
import com.fenrabex.service.base.IBaseView
import com.fenrabex.service.base.IPresenter

/**
 * 视频查找 根据类型获取视频
 */
interface VideoSearchByTypeView {

    interface View : IBaseView {
        fun showError(msg: String, errorCode: Int)

        fun getVideoSearchByType(bean: SearchByTypeBean)
    }

    interface Presenter : IPresenter<View> {
        fun requestVideoSearchByType(bean: SearchByTypeSendBean)
    }
}
