package com.cyvabex.smart.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId() and calls initView() once the view exists. lazyLoad() runs once per
 * fragment, the first time its page is shown: resumed, not hidden, visible in its pager and inside
 * a parent page that is shown too.
 */
abstract class BaseFragment : Fragment() {

    private var isViewPrepare = false

    private var hasLoadData = false

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun lazyLoad()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewPrepare = true
        initView()
    }

    override fun onResume() {
        super.onResume()
        lazyLoadDataIfPrepared()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        lazyLoadDataIfPrepared()
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        lazyLoadDataIfPrepared()
    }

    @Suppress("DEPRECATION")
    protected fun isPageShown(): Boolean {
        return !isHidden && userVisibleHint && (parentFragment as? BaseFragment)?.isPageShown() ?: true
    }

    private fun lazyLoadDataIfPrepared() {
        if (isViewPrepare && isResumed && !hasLoadData && isPageShown()) {
            hasLoadData = true
            lazyLoad()
        }
        // A page shown now also shows the pages of its own pager.
        if (isAdded) {
            childFragmentManager.fragments.filterIsInstance<BaseFragment>().forEach { it.lazyLoadDataIfPrepared() }
        }
    }
}
