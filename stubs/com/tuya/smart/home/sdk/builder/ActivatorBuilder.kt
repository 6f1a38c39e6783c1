// Stand-in for the smart-home cloud SDK (not served here): what a Wi-Fi (EZ) pairing needs: the home's token, the Wi-Fi, a time-out in seconds and a listener.
package com.tuya.smart.home.sdk.builder

import android.content.Context
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.enums.ActivatorModelEnum

class ActivatorBuilder {
    @JvmField var token = ""
    @JvmField var context: Context? = null
    @JvmField var ssid = ""
    @JvmField var password = ""
    @JvmField var activatorModel = ActivatorModelEnum.TY_EZ
    @JvmField var timeOut = 100L
    @JvmField var listener: ITuyaSmartActivatorListener? = null

    fun setToken(token: String) = apply { this.token = token }
    fun setContext(context: Context?) = apply { this.context = context }
    fun setSsid(ssid: String) = apply { this.ssid = ssid }
    fun setPassword(password: String) = apply { this.password = password }
    fun setActivatorModel(model: ActivatorModelEnum) = apply { activatorModel = model }
    fun setTimeOut(seconds: Long) = apply { timeOut = seconds }
    fun setListener(listener: ITuyaSmartActivatorListener) = apply { this.listener = listener }
}
