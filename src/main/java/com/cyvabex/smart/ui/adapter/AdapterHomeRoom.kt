/*
 * Feeds an indicator view pager with one tab and one RoomFragment per RoomBean. Tab labels are
 * widened from their measured text, and each page gets its room's title and roomId. Both index the
 * same list, so tab and page positions line up.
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

import com.cyvabex.smart.R
import com.cyvabex.smart.ui.activity.home.RoomFragment
import com.cyvabex.smart.uitl.AppUtils
import com.shizhefei.view.indicator.IndicatorViewPager
import com.tuya.smart.home.sdk.bean.RoomBean

class AdapterHomeRoom(
    private val list: List<RoomBean>,
    private val context: Context,
    fragmentManager: FragmentManager?
) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        return list.size
    }

    override fun getViewForTab(
        position: Int,
        convertView: View?,
        container: ViewGroup?
    ): View {
        var convertView = convertView
        // Inflates tab_top only when no view is offered for reuse. The cast below requires that
        // layout's root to be a TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_top, container, false)
        }
        val textView = convertView as TextView
        textView.text = list[position].name
        // Width is the measured text extent times 1.3, plus dipToPix(context, 12). For example,
        // 100 px of text gives 130 px plus that padding.
        textView.width = (getTextWidth(textView) * 1.3F).toInt() + AppUtils.dipToPix(context, 12)
        return textView
    }

    override fun getFragmentForPage(position: Int): Fragment {
        // A new fragment is built on every call, with an empty arguments Bundle and the room name
        // and id set as properties.
        val fragment = RoomFragment()
        fragment.setArguments(Bundle())
        fragment.title = list[position].name
        fragment.roomId = list[position].roomId
        return fragment
    }

    private fun getTextWidth(mText: TextView?): Int {
        if (mText == null) {
            return 0
        }
        val bounds = Rect()
        val text = mText.text.toString()
        val paint = mText.paint
        paint.getTextBounds(text, 0, text.length, bounds)
        // left + (right - left) equals bounds.right, so text whose bounds run from 3 to 83
        // measures 83.
        val boundsWidth = bounds.right - bounds.left
        return bounds.left + boundsWidth
    }
}
