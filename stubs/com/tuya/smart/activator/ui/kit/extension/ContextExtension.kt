// Stand-in for the smart-home cloud SDK's pairing kit (not served here): finishes the Activity behind a Context.
package com.tuya.smart.activator.ui.kit.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.finishActivity() {
    var context: Context? = this
    while (context !is Activity && context is ContextWrapper) context = context.baseContext
    (context as? Activity)?.finish()
}
