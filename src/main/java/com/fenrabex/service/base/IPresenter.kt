package com.fenrabex.service.base

/**
 * presenter基类
 */
interface IPresenter<in V: IBaseView> {
    /**
     * 绑定View
     */
    fun attachView(mRootView: V)

    /**
     * 解绑View
     */
    fun detachView()
}
