/*
 * Drives a tabbed pager whose tabs and pages both come from one fixed label array. Each tab is a
 * TextView inflated from tab_top, set to its label and widened to fit the text. Each page is a new
 * VideoFragment tagged with the label at the same position. The indicator library asks for
 * getCount, getViewForTab and getFragmentForPage by position, so the array order decides all
 * three.
 */
package com.cyvabex.smart.ui.adapter

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

import com.cyvabex.smart.R
import com.cyvabex.smart.ui.activity.life.VideoFragment
import com.cyvabex.smart.uitl.AppUtils
import com.shizhefei.view.indicator.IndicatorViewPager

class AdapterLife(private val context: Context, fragmentManager: FragmentManager) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
    /**
     * PagerAdapter.POSITION_UNCHANGED makes notifyDataSetChanged keep the pages that already exist
     * instead of recreating them.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_UNCHANGED
    }

    /**
     * These labels set the tab count and order. Each label is also set as
     * VideoFragment.type, so tab N and page N always share a label.
     */
    private val categories = arrayOf("语文", "数学", "英语", "自然科普", "历史", "地理", "艺术", "科学", "能力素养")

    override fun getCount(): Int {
        return categories.size
    }

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup?): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_top, container, false)
        }
        // The cast assumes tab_top inflates to a TextView; any other root view throws
        // ClassCastException. A recycled tab view is reused, and only its text and width are
        // reset.
        val textView = convertView as TextView
        textView.text = categories[position]
        // Width is the measured text width times 1.3, plus AppUtils.dipToPix(context, 12). For
        // example, text measuring 100px with dipToPix returning 24 gives 130 + 24 = 154px.
        textView.width = (getTextWidth(textView) * 1.3f).toInt() + AppUtils.dipToPix(context, 12)
        return textView
    }

    override fun getFragmentForPage(position: Int): Fragment {
        // A fresh fragment is built on each call. It gets an empty Bundle as arguments, and its
        // category is passed through the type property instead.
        val videoFragment = VideoFragment()
        val bundle = Bundle()
        videoFragment.arguments=bundle
        videoFragment.type = categories[position]
        return videoFragment
    }

    private fun getTextWidth(textView: TextView?): Int {
        if (textView == null) {
            return 0
        }
        val rect = Rect()
        val str = textView.text.toString()
        textView.paint.getTextBounds(str, 0, str.length, rect)
        // Adding rect.left to the width gives the right edge of the glyph bounds, so any offset
        // from the drawing origin is counted.
        return rect.left + rect.width()
    }

}
