package com.fenrabex.service.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * presenter基类: holds the attached view in mRootView until detachView, which also cancels the
 * requests still running.
 */
open class BasePresenter<V : IBaseView> : IPresenter<V> {

    var mRootView: V? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: V) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
        compositeDisposable.clear()
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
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
