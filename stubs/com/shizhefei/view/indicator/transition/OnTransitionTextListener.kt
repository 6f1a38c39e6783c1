// Stand-in for the Indicator library (com.shizhefei.view.indicator, not served here): gives a tab's text the
// selected or the unselected colour and size (sp).
package com.shizhefei.view.indicator.transition

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class OnTransitionTextListener {
    private var selectColor = Color.BLACK
    private var unSelectColor = Color.GRAY
    private var selectSize = 0f
    private var unSelectSize = 0f

    fun setColor(selectColor: Int, unSelectColor: Int) = apply {
        this.selectColor = selectColor
        this.unSelectColor = unSelectColor
    }

    fun setSize(selectSize: Float, unSelectSize: Float) = apply {
        this.selectSize = selectSize
        this.unSelectSize = unSelectSize
    }

    /**
     * Colour and size jump between the two values in this stub; the library's listener blends them
     * by the selection percentage as the pager moves between tabs.
     */
    fun onTransition(tab: View, selected: Boolean) {
        val text = textView(tab) ?: return
        text.setTextColor(if (selected) selectColor else unSelectColor)
        if (selectSize > 0) text.textSize = if (selected) selectSize else unSelectSize
    }

    private fun textView(view: View): TextView? = when (view) {
        is TextView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it)) }
        else -> null
    }
}
