package com.fenrabex.service.base

/**
 * presenter基类: holds the attached view in mRootView until detachView.
 */
open class BasePresenter<V : IBaseView> : IPresenter<V> {

    var mRootView: V? = null
        private set

    override fun attachView(mRootView: V) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
    }

    /**
     * Throws when no view is attached, so a request is never started for nobody.
     */
    fun checkViewAttached() {
        if (mRootView == null) throw MvpViewNotAttachedException()
    }

    private class MvpViewNotAttachedException :
        RuntimeException("Please call IPresenter.attachView(IBaseView) before requesting data to the IPresenter")
}
