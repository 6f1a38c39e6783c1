/*
 * Contract between a version-check screen and its presenter. requestVersion starts the check, and
 * the view then gets either the VersionBean or an error message with its code.
 */
package com.cyvabex.smart.mvp.view.home

import com.cyvabex.smart.mvp.model.bean.life.VersionBean
import com.fenrabex.service.base.IBaseView
import com.fenrabex.service.base.IPresenter

/**
 * 版本更新检测
 */
interface VersionView {

    interface View : IBaseView {
        fun showError(msg: String, errorCode: Int)

        fun getVersion(bean: VersionBean)
    }

    interface Presenter : IPresenter<View> {
        fun requestVersion()
    }
}
