// Stand-in for FasterDialog (com.xq.fasterdialog, not served here): a dialog with a negative and a positive
// button; a tap closes the dialog and calls that button's listener.
package com.xq.fasterdialog.dialog

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import com.xq.fasterdialog.dialog.base.BaseDialog

class NormalDialog(context: Context) : BaseDialog<NormalDialog>(context) {
    private var positiveText: CharSequence = "确定"
    private var negativeText: CharSequence = "取消"
    private var positiveListener: OnDialogClickListener? = null
    private var negativeListener: OnDialogClickListener? = null

    fun setPositiveText(text: CharSequence) = apply { positiveText = text }
    fun setNegativeText(text: CharSequence) = apply { negativeText = text }
    fun setPositiveListener(listener: OnDialogClickListener) = apply { positiveListener = listener }
    fun setNegativeListener(listener: OnDialogClickListener) = apply { negativeListener = listener }

    override fun createView(root: LinearLayout) {
        val buttons = LinearLayout(context)
        buttons.gravity = Gravity.END
        for ((text, listener) in listOf(negativeText to negativeListener, positiveText to positiveListener)) {
            buttons.addView(Button(context).apply {
                this.text = text
                setOnClickListener {
                    dismiss()
                    listener?.onClick(this@NormalDialog)
                }
            })
        }
        root.addView(buttons)
    }
}
