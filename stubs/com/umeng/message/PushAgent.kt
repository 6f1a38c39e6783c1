// Stand-in for the Umeng push SDK (com.umeng.message, not served here): a push service on this machine only.
// register answers a device token made here (a UUID, kept in shared preferences so it stays the same);
// setAlias / deleteAlias keep the aliases ("type:alias") in the same preferences. Answers arrive later on the
// main thread. No message is ever pushed.
package com.umeng.message

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

interface IUmengRegisterCallback {
    fun onSuccess(deviceToken: String)
    fun onFailure(s: String, s1: String)
}

class UTrack {
    fun interface ICallBack {
        fun onMessage(isSuccess: Boolean, message: String?)
    }
}

class PushAgent private constructor(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE)
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = PushAgent(context)
    }

    fun register(callback: IUmengRegisterCallback) {
        val token = preferences.getString("device_token", null)
            ?: UUID.randomUUID().toString().replace("-", "").also { preferences.edit().putString("device_token", it).apply() }
        handler.post { callback.onSuccess(token) }
    }

    fun setAlias(alias: String?, type: String, callback: UTrack.ICallBack) {
        if (alias.isNullOrEmpty()) return post(callback, false, "alias is empty")
        saveAliases(aliases() + "$type:$alias")
        post(callback, true, "alias $alias set")
    }

    fun deleteAlias(alias: String?, type: String, callback: UTrack.ICallBack) {
        val aliases = aliases()
        saveAliases(aliases - "$type:$alias")
        if ("$type:$alias" in aliases) post(callback, true, "alias $alias deleted") else post(callback, false, "no such alias")
    }

    private fun aliases(): Set<String> = preferences.getStringSet("aliases", null).orEmpty().toSet()

    private fun saveAliases(aliases: Set<String>) = preferences.edit().putStringSet("aliases", aliases).apply()

    private fun post(callback: UTrack.ICallBack, isSuccess: Boolean, message: String) {
        handler.post { callback.onMessage(isSuccess, message) }
    }
}
