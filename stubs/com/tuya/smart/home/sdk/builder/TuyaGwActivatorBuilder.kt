// Stand-in for the smart-home cloud SDK (not served here): what a gateway pairing needs: the home's token, a time-out in seconds and a listener.
package com.tuya.smart.home.sdk.builder

import android.content.Context
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener

class TuyaGwActivatorBuilder {
    @JvmField var token = ""
    @JvmField var context: Context? = null
    @JvmField var timeOut = 100L
    @JvmField var listener: ITuyaSmartActivatorListener? = null

    fun setToken(token: String) = apply { this.token = token }
    fun setContext(context: Context?) = apply { this.context = context }
    fun setTimeOut(seconds: Long) = apply { timeOut = seconds }
    fun setListener(listener: ITuyaSmartActivatorListener) = apply { this.listener = listener }
}
