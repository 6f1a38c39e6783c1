package com.cyvabex.smart.uitl

import android.content.Context
import android.content.SharedPreferences
import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.api.UriConstant
import kotlin.reflect.KProperty

/**
 * Property delegate kept in the app's SharedPreferences under name; default is returned while
 * nothing is stored, and its type picks how the value is stored.
 */
class Preference<T>(val name: String, private val default: T) {

    companion object {
        // Looked up on each use, so the values always belong to the running application.
        private val prefs: SharedPreferences
            get() = MyApplication.context.getSharedPreferences(UriConstant.MAIN_UTIL, Context.MODE_PRIVATE)

        /**
         * 删除全部数据
         */
        fun clearPreference() {
            prefs.edit().clear().apply()
        }
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getSharedPreferences(name, default)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putSharedPreferences(name, value)
    }

    private fun putSharedPreferences(name: String, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            // Doubles are kept exactly, as the bits of a Long.
            is Double -> putLong(name, java.lang.Double.doubleToRawLongBits(value))
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }.apply()
    }

    @Suppress("UNCHECKED_CAST")
    private fun getSharedPreferences(name: String, default: T): T = with(prefs) {
        val res: Any = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)!!
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            is Double -> java.lang.Double.longBitsToDouble(getLong(name, java.lang.Double.doubleToRawLongBits(default)))
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }
        return res as T
    }
}
