package com.fenrabex.service.base

/**
 * View的基类
 */
interface IBaseView {
    /**
     * 显示loading
     */
    fun showLoading()

    /**
     * 隐藏loading
     */
    fun dismissLoading()
}
