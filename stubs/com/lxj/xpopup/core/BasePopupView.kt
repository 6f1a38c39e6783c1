// Stand-in for XPopup (com.lxj.xpopup, not served here): popup views shown in a plain android.app.Dialog.
// The first show() inflates getImplLayoutId() into the view and calls onCreate(); every show() calls onShow(),
// every dismissal onDismiss(); getMaxHeight() > 0 caps the height. Bottom popups span the width and, with
// enableDrag, close when dragged down by a third of their height.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

open class BasePopupView(context: Context) : FrameLayout(context) {
    /** What XPopup.Builder hands on. */
    class PopupInfo {
        var offsetY = 0
        var enableDrag = true
        var moveUpToKeyboard = true
    }

    var popupInfo = PopupInfo()
    protected var popupGravity = Gravity.CENTER
    private var dialog: Dialog? = null
    private var created = false

    protected open fun getImplLayoutId(): Int = 0
    protected open fun onCreate() {}
    protected open fun onShow() {}
    protected open fun onDismiss() {}
    protected open fun getMaxHeight(): Int = 0

    open fun show(): BasePopupView {
        if (!created) {
            created = true
            if (getImplLayoutId() != 0) LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            onCreate()
        }
        // The popup shows in a plain Dialog with the platform's own window animation in this stub,
        // unlike XPopup, which runs its own show and dismiss animations on the popup content.
        val shown = dialog ?: Dialog(context).also {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(this)
            it.setCanceledOnTouchOutside(true)
            it.setOnDismissListener { onDismiss() }
            val window = it.window!!
            val width = resources.displayMetrics.widthPixels
            window.setLayout(if (popupGravity == Gravity.BOTTOM) ViewGroup.LayoutParams.MATCH_PARENT else width * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            window.attributes = window.attributes.apply { gravity = popupGravity; y = popupInfo.offsetY }
            window.setSoftInputMode(if (popupInfo.moveUpToKeyboard) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            dialog = it
        }
        shown.show()
        onShow()
        return this
    }

    open fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val max = getMaxHeight()
        val capped = max > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > max)
        super.onMeasure(widthMeasureSpec, if (capped) MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST) else heightMeasureSpec)
    }
}

open class CenterPopupView(context: Context) : BasePopupView(context)

open class BottomPopupView(context: Context) : BasePopupView(context) {
    private var downY = 0f

    init {
        popupGravity = Gravity.BOTTOM
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!popupInfo.enableDrag) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.rawY
            MotionEvent.ACTION_MOVE -> translationY = maxOf(0f, event.rawY - downY)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (translationY > height / 3f) dismiss()
                translationY = 0f
            }
        }
        return true
    }
}
