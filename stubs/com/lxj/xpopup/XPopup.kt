// Stand-in for XPopup (com.lxj.xpopup, not served here): the builder that makes the popups, the confirm /
// input-confirm and list popups built in code, and the window-size helper. "确定" closes a confirm popup and
// calls its listener (with the typed text for an input popup), "取消" only closes it; tapping a list row closes
// the list and calls its listener with the row's index and text.
package com.lxj.xpopup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener

class XPopup {
    class Builder(private val context: Context?) {
        private val info = BasePopupView.PopupInfo()

        fun offsetY(offsetY: Int) = apply { info.offsetY = offsetY }
        fun enableDrag(enableDrag: Boolean) = apply { info.enableDrag = enableDrag }
        fun moveUpToKeyboard(moveUpToKeyboard: Boolean) = apply { info.moveUpToKeyboard = moveUpToKeyboard }

        fun asConfirm(title: CharSequence?, content: CharSequence?, listener: OnConfirmListener?) =
            asCustom(ConfirmPopupView(context!!, title, content, listener, null))

        /**
         * This stub builds the input popup as a ConfirmPopupView with an EditText added, unlike
         * XPopup, which returns its own InputConfirmPopupView; the typed text reaches the listener
         * only when 确定 is tapped.
         */
        fun asInputConfirm(title: CharSequence?, content: CharSequence?, listener: OnInputConfirmListener?) =
            asCustom(ConfirmPopupView(context!!, title, content, null, listener))

        /**
         * Both list builders here return the same ListPopupView, told apart only by gravity,
         * unlike XPopup, which returns a BottomListPopupView or a CenterListPopupView.
         */
        fun asBottomList(title: CharSequence?, data: Array<out String?>, listener: OnSelectListener?) =
            asCustom(ListPopupView(context!!, Gravity.BOTTOM, title, data, listener))

        fun asCenterList(title: CharSequence?, data: Array<out String?>, listener: OnSelectListener?) =
            asCustom(ListPopupView(context!!, Gravity.CENTER, title, data, listener))

        fun <T : BasePopupView> asCustom(popupView: T): T = popupView.apply { popupInfo = info }
    }
}

class ConfirmPopupView(
    context: Context, private val title: CharSequence?, private val content: CharSequence?,
    private val confirmListener: OnConfirmListener?, private val inputListener: OnInputConfirmListener?
) : BasePopupView(context) {
    private var editText: EditText? = null

    override fun onCreate() {
        val box = column(context, title, content)
        if (inputListener != null) editText = EditText(context).also { it.setSingleLine(true); box.addView(it) }
        val buttons = LinearLayout(context).apply { gravity = Gravity.END }
        buttons.addView(Button(context).apply { text = "取消"; setOnClickListener { dismiss() } })
        buttons.addView(Button(context).apply {
            text = "确定"
            setTextColor(Color.parseColor("#DE681E"))
            setOnClickListener {
                dismiss()
                if (inputListener != null) inputListener.onConfirm(editText!!.text.toString()) else confirmListener?.onConfirm()
            }
        })
        box.addView(buttons)
        addView(box)
    }
}

class ListPopupView(
    context: Context, gravity: Int, private val title: CharSequence?,
    private val data: Array<out String?>, private val listener: OnSelectListener?
) : BasePopupView(context) {
    init {
        popupGravity = gravity
    }

    override fun onCreate() {
        val box = column(context, title, null)
        data.forEachIndexed { position, item ->
            box.addView(text(context, item, 16f).apply {
                setOnClickListener {
                    dismiss()
                    listener?.onSelect(position, item)
                }
            })
        }
        addView(ScrollView(context).apply { addView(box) })
    }

    override fun getMaxHeight() = resources.displayMetrics.heightPixels * 2 / 3
}

private fun column(context: Context, title: CharSequence?, content: CharSequence?) = LinearLayout(context).apply {
    orientation = LinearLayout.VERTICAL
    setBackgroundColor(Color.WHITE)
    val padding = (16 * resources.displayMetrics.density).toInt()
    setPadding(padding, padding / 2, padding, padding / 2)
    if (title != null) addView(text(context, title, 18f))
    if (content != null) addView(text(context, content, 15f))
}

private fun text(context: Context, value: CharSequence?, sizeSp: Float) = TextView(context).apply {
    text = value
    textSize = sizeSp
    setTextColor(Color.BLACK)
    val padding = (10 * resources.displayMetrics.density).toInt()
    setPadding(0, padding, 0, padding)
}
