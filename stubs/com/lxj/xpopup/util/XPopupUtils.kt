// Stand-in for XPopup (com.lxj.xpopup, not served here): the window-size helper the app calls.
package com.lxj.xpopup.util

import android.content.Context

object XPopupUtils {
    fun getWindowHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
