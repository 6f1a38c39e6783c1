// Stand-in for the Umeng common SDK (com.umeng.commonsdk, not served here): push set-up on this machine only.
// preInit and init keep the application context (anet.channel.util.Utils.context) and log the app key; no
// statistics or push server is contacted.
package com.umeng.commonsdk

import android.content.Context
import android.util.Log
import anet.channel.util.Utils

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1
    private var logEnabled = false

    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    fun preInit(context: Context, appKey: String, channel: String) {
        Utils.context = context.applicationContext
        if (logEnabled) Log.i("UMConfigure", "preInit $appKey / $channel")
    }

    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
        Utils.context = context.applicationContext
        if (logEnabled) Log.i("UMConfigure", "init $appKey / $channel / device type $deviceType")
    }
}
