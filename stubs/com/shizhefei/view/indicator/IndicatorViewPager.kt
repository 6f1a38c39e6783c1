// Stand-in for the Indicator library (com.shizhefei.view.indicator, not served here): IndicatorViewPager joins
// a ScrollIndicatorView (a scrolling row of tabs) to a ViewPager. The adapter gives the tab views
// (getViewForTab) and the pages (getFragmentForPage); tapping a tab turns the pager, turning the pager selects
// the tab, which is styled by the transition listener, marked by the ColorBar and scrolled into view.
package com.shizhefei.view.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.shizhefei.view.indicator.slidebar.ColorBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener

class IndicatorViewPager(private val indicatorView: ScrollIndicatorView, private val viewPager: ViewPager) {
    init {
        indicatorView.onTabClick = { viewPager.currentItem = it }
        // The tabs and the bar change here only once a page is selected, whereas the Indicator
        // library also moves the bar and restyles the tabs along with the pager's scroll offset
        // while a page is being dragged.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = indicatorView.setCurrentItem(position)
        })
    }

    var adapter: IndicatorFragmentPagerAdapter? = null
        set(value) {
            field = value ?: return
            indicatorView.setTabs(List(value.getCount()) { value.getViewForTab(it, null, indicatorView.tabs) })
            viewPager.adapter = value.pagerAdapter
            indicatorView.setCurrentItem(viewPager.currentItem)
        }

    abstract class IndicatorFragmentPagerAdapter(fragmentManager: FragmentManager?) {
        @Suppress("DEPRECATION")
        internal val pagerAdapter: PagerAdapter = object : FragmentStatePagerAdapter(fragmentManager!!) {
            override fun getItem(position: Int) = getFragmentForPage(position)
            override fun getCount() = this@IndicatorFragmentPagerAdapter.getCount()
            override fun getItemPosition(`object`: Any) = this@IndicatorFragmentPagerAdapter.getItemPosition(`object`)
        }

        abstract fun getCount(): Int
        abstract fun getViewForTab(position: Int, convertView: View?, container: ViewGroup?): View
        abstract fun getFragmentForPage(position: Int): Fragment
        open fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_UNCHANGED
    }
}

class ScrollIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {
    internal val tabs = LinearLayout(context)
    internal var onTabClick: ((Int) -> Unit)? = null
    private var transitionListener: OnTransitionTextListener? = null
    private var scrollBar: ColorBar? = null
    private val paint = Paint()
    private var current = -1

    init {
        isHorizontalScrollBarEnabled = false
        addView(tabs, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnTransitionListener(listener: OnTransitionTextListener) {
        transitionListener = listener
        setCurrentItem(current)
    }

    fun setScrollBar(bar: ColorBar) {
        scrollBar = bar
        invalidate()
    }

    internal fun setTabs(views: List<View>) {
        tabs.removeAllViews()
        views.forEachIndexed { position, tab ->
            tab.setOnClickListener { onTabClick?.invoke(position) }
            tabs.addView(tab)
        }
        current = -1
    }

    internal fun setCurrentItem(position: Int) {
        current = position
        for (i in 0 until tabs.childCount) {
            tabs.getChildAt(i).isSelected = i == position
            transitionListener?.onTransition(tabs.getChildAt(i), i == position)
        }
        tabs.getChildAt(position)?.let { tab -> post { smoothScrollTo(tab.left - (width - tab.width) / 2, 0) } }
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val bar = scrollBar ?: return
        val tab = tabs.getChildAt(current) ?: return
        paint.color = bar.color
        canvas.drawRect(tab.left.toFloat(), (height - bar.height).toFloat(), tab.right.toFloat(), height.toFloat(), paint)
    }
}
