/*
 * Drives the version check: requestVersion checks that a view is attached, shows loading,
 * subscribes to the lazily built VersionModel and registers the subscription through
 * addSubscription.
 */
package com.cyvabex.smart.mvp.presenter.home

import com.cyvabex.smart.mvp.model.VersionModel
import com.cyvabex.smart.mvp.view.home.VersionView
import com.cyvabex.smart.net.exception.ExceptionHandle
import com.fenrabex.service.base.BasePresenter

class VersionPresenter : BasePresenter<VersionView.View>(),VersionView.Presenter{
    private val model:VersionModel by lazy { VersionModel() }
    override fun requestVersion() {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(model.requestVersion().subscribe(
            {
                // If the view is gone when the reply arrives, mRootView is null and the result is
                // silently dropped, loading included.
                mRootView?.run {
                    getVersion(it)
                    dismissLoading()
                }
            },
            {
                mRootView?.run {
                    // handleException is evaluated before errorCode is read, since Kotlin
                    // evaluates arguments left to right.
                    showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    dismissLoading()
                }
            }
        ))
    }
}
