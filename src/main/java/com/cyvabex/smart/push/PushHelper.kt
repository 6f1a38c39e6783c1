package com.cyvabex.smart.push

import android.content.Context
import android.util.Log

import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

/**
 * Push set-up. preInit runs in MyApplication.onCreate on every start and makes the push context
 * available; init runs once the splash screen's permissions are granted, initialises push and
 * registers this device.
 */
object PushHelper {
    private const val TAG = "PushHelper"

    // Placeholders, like the OSS keys in MyApplication: the app's own push keys go here.
    private const val APP_KEY = "YOUR_UMENG_APP_KEY"
    private const val MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET"
    private const val CHANNEL = "Umeng"

    fun preInit(context: Context) {
        UMConfigure.preInit(context, APP_KEY, CHANNEL)
    }

    fun init(context: Context) {
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET)
        PushAgent.getInstance(context).register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                Log.i(TAG, "deviceToken: $deviceToken")
            }

            override fun onFailure(s: String, s1: String) {
                Log.e(TAG, "register failed: $s, $s1")
            }
        })
    }
}
