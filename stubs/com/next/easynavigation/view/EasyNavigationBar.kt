// Stand-in for EasyNavigationBar (com.next.easynavigation, not served here): a fragment area above a row of
// tabs (icon over title). Tapping a tab shows its fragment and hides the others; build() shows the first one.
package com.next.easynavigation.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class EasyNavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var titles = arrayOf<String>()
    private var normalIcons = intArrayOf()
    private var selectIcons = intArrayOf()
    private var normalTextColor = 0xFF666666.toInt()
    private var selectTextColor = 0xFF333333.toInt()
    private var fragments: List<Fragment> = listOf()
    private var fragmentManager: FragmentManager? = null
    private val added = mutableSetOf<Fragment>()
    private val content = FrameLayout(context).apply { id = View.generateViewId() }
    private val tabs = LinearLayout(context)

    init {
        orientation = VERTICAL
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun defaultSetting() = apply {
        titles = arrayOf()
        normalIcons = intArrayOf()
        selectIcons = intArrayOf()
        fragments = listOf()
    }

    fun titleItems(titles: Array<String>) = apply { this.titles = titles }
    fun normalIconItems(icons: IntArray) = apply { normalIcons = icons }
    fun selectIconItems(icons: IntArray) = apply { selectIcons = icons }
    fun normalTextColor(color: Int) = apply { normalTextColor = color }
    fun selectTextColor(color: Int) = apply { selectTextColor = color }
    fun fragmentList(fragments: List<Fragment>) = apply { this.fragments = fragments }
    fun fragmentManager(fragmentManager: FragmentManager) = apply { this.fragmentManager = fragmentManager }

    fun build() = apply {
        tabs.removeAllViews()
        val padding = (4 * resources.displayMetrics.density).toInt()
        titles.forEachIndexed { position, title ->
            tabs.addView(LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                setPadding(0, padding, 0, padding)
                addView(ImageView(context))
                addView(TextView(context).apply { text = title })
                setOnClickListener { selectTab(position) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        if (titles.isNotEmpty()) selectTab(0)
    }

    private fun selectTab(position: Int) {
        for (i in 0 until tabs.childCount) {
            val tab = tabs.getChildAt(i) as LinearLayout
            val icons = if (i == position) selectIcons else normalIcons
            if (i < icons.size) (tab.getChildAt(0) as ImageView).setImageResource(icons[i])
            (tab.getChildAt(1) as TextView).setTextColor(if (i == position) selectTextColor else normalTextColor)
        }
        val manager = fragmentManager ?: return
        if (position >= fragments.size) return
        val transaction = manager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            when {
                i == position && fragment in added -> transaction.show(fragment)
                i == position -> transaction.add(content.id, fragment).also { added.add(fragment) }
                fragment in added -> transaction.hide(fragment)
            }
        }
        transaction.commitAllowingStateLoss()
    }
}
