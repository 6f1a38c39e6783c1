// Stand-in for the smart-home cloud SDK's router (not served here): a target opens the app's screen whose intent filter
// holds the action "com.tuya.smart.route." + target; a target no screen answers goes to TuyaWrapper's RouteEventListener.
package com.tuya.smart.api.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tuya.smart.wrapper.api.TuyaWrapper

object UrlRouter {
    const val ROUTE = "com.tuya.smart.route."
    const val NOT_FOUND = 404

    @JvmStatic
    fun makeBuilder(context: Context, target: String) = UrlBuilder(context, target)

    @JvmStatic
    fun execute(builder: UrlBuilder): Boolean {
        val context = builder.context
        val intent = Intent(builder.originUrl).setPackage(context.packageName).putExtras(builder.params)
        if (context.packageManager.resolveActivity(intent, 0) == null) {
            TuyaWrapper.routeEventListener?.onFaild(NOT_FOUND, builder)
            return false
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }
}
