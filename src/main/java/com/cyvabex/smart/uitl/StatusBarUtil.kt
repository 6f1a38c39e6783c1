package com.cyvabex.smart.uitl

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup

/**
 * 状态栏工具: the root view's room for the status bar, dark status bar text and its colour.
 */
object StatusBarUtil {

    /**
     * 设置页面最外层布局 FitsSystemWindows 属性
     */
    fun setRootViewFitsSystemWindows(activity: Activity, fitSystemWindows: Boolean) {
        val winContent = activity.findViewById<ViewGroup>(android.R.id.content)
        if (winContent.childCount > 0) {
            val rootView = winContent.getChildAt(0) as? ViewGroup
            rootView?.fitsSystemWindows = fitSystemWindows
        }
    }

    /**
     * 设置状态栏深色浅色切换; returns false where the system cannot draw dark status bar text.
     */
    @Suppress("DEPRECATION")
    fun setStatusBarDarkTheme(activity: Activity, dark: Boolean): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
        val decorView = activity.window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (dark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        return true
    }

    /**
     * 修改状态栏颜色
     */
    fun setStatusBarColor(activity: Activity, colorId: Int) {
        activity.window.statusBarColor = colorId
    }
}
