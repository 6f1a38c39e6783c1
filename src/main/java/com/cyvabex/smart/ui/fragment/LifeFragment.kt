/*
 * Shows a tabbed pager whose tabs and pages come from AdapterLife, joined through an
 * IndicatorViewPager built in initView. A VideoPresenter is attached to the fragment in initView
 * and detached in onDestroy. All of this view's callbacks are empty, so nothing the presenter
 * reports changes the screen.
 */
package com.cyvabex.smart.ui.fragment

import android.graphics.Color
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.cyvabex.smart.R
import com.cyvabex.smart.base.BaseFragment
import com.cyvabex.smart.mvp.presenter.life.VideoPresenter
import com.cyvabex.smart.mvp.view.life.VideoView
import com.cyvabex.smart.ui.adapter.AdapterLife
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.transition.OnTransitionTextListener

import kotlinx.android.synthetic.main.fragment_life.*

class LifeFragment : BaseFragment(), VideoView.View {

    private val TAG = LifeFragment::class.java.simpleName
    private var mTitle: String = ""
    private var indicatorViewPager: IndicatorViewPager? = null
    // Made on first use in initView; attachView there must run before any presenter callback can
    // reach this view.
    private val presenter: VideoPresenter by lazy { VideoPresenter() }

    companion object {
        /**
         * The title is kept in a field; the bundle set as arguments stays empty.
         */
        fun getInstance(title: String): LifeFragment {
            val fragment = LifeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    override fun getLayoutId(): Int {
       return   R.layout.fragment_life
    }

    override fun initView() {
        presenter.attachView(this)
        // The selected tab text is drawn in color_e04215 at size 20.8, and unselected tabs are
        // black at 16.
        this.siv_life.setOnTransitionListener(
            OnTransitionTextListener()
                .setColor(ContextCompat.getColor(requireContext(), R.color.color_e04215), Color.BLACK)
                .setSize(20.8f, 16f)
        )
        // Keeps two pages on each side of the current one alive instead of rebuilding them on
        // every swipe.
        this.vp_life.offscreenPageLimit = 2
        // 构建IndicatorViewPager
        indicatorViewPager = IndicatorViewPager(siv_life, vp_life)
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        indicatorViewPager!!.adapter = AdapterLife(requireContext(), childFragmentManager)
    }
    override fun showLoading() {

    }

    override fun showError(msg: String, errorCode: Int) {

    }

    override fun getVideo(bean: String) {
    }

    override fun dismissLoading() {
    }

    override fun lazyLoad() {
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
