// Stand-in for the smart-home cloud SDK's pairing screens (not served here): the base of its activities
// (extras, layout, system bar colour, data), in this order in onCreate.
package com.tuya.smart.activator.ui.body.ui.activity

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.tuya.smart.android.mvp.presenter.BasePresenter

abstract class HBaseActivity<P : BasePresenter> : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBundle(intent.extras)
        setContentView(getLayoutResId())
        if (needImmerseSystemBar()) window.statusBarColor = systemBarColor()
        initData()
    }

    abstract fun getLayoutResId(): Int

    open fun needImmerseSystemBar() = false

    open fun systemBarColor() = Color.WHITE

    open fun initBundle(bundle: Bundle?) {}

    open fun initData() {}
}
