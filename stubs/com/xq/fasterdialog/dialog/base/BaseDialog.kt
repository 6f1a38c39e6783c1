// Stand-in for FasterDialog (com.xq.fasterdialog, not served here): a plain android.app.Dialog holding the
// optional custom layout (shown on top), a title and a content text; subclasses add their controls below.
package com.xq.fasterdialog.dialog.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

abstract class BaseDialog<T : BaseDialog<T>>(protected val context: Context) {
    interface OnDialogClickListener {
        fun onClick(dialog: BaseDialog<*>)
    }

    private var dialog: Dialog? = null
    private var customViewId = 0
    private var title: CharSequence? = null
    private var content: CharSequence? = null

    @Suppress("UNCHECKED_CAST")
    private fun self() = this as T

    fun setCustomView(layoutId: Int) = self().also { customViewId = layoutId }
    fun setTitle(title: CharSequence) = self().also { this.title = title }
    fun setContent(content: CharSequence) = self().also { this.content = content }

    protected abstract fun createView(root: LinearLayout)

    fun show() = self().also {
        val shown = dialog ?: Dialog(context).also { newDialog ->
            val root = LinearLayout(context)
            root.orientation = LinearLayout.VERTICAL
            root.setBackgroundColor(Color.WHITE)
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            root.setPadding(padding, padding, padding, padding / 2)
            if (customViewId != 0) root.addView(LayoutInflater.from(context).inflate(customViewId, root, false))
            for (text in listOfNotNull(title, content)) root.addView(TextView(context).apply {
                this.text = text
                textSize = if (text === title) 18f else 15f
                setTextColor(Color.BLACK)
                setPadding(0, 0, 0, padding / 2)
            })
            createView(root)
            newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            newDialog.setContentView(root)
            dialog = newDialog
        }
        shown.show()
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }
}
