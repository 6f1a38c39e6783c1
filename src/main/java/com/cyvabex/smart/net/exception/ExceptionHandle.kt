/*
 * Maps a failed request to a Chinese message and records its kind in errorCode. That one field is
 * shared by all callers, so read it right after handleException, before another failure overwrites
 * it.
 */
package com.cyvabex.smart.net.exception

import android.util.Log
import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns a failed request into a message for the user; errorCode keeps the kind of the last one.
 */
object ExceptionHandle {

    const val UNKNOWN_ERROR = 1002
    const val SERVER_ERROR = 1003
    const val NETWORK_ERROR = 1004

    /**
     * Holds UNKNOWN_ERROR until the first failure is handled.
     */
    var errorCode = UNKNOWN_ERROR

    fun handleException(e: Throwable): String {
        Log.e("ExceptionHandle", "请求失败", e)
        val errorMsg: String
        when (e) {
            is SocketTimeoutException, is ConnectException, is UnknownHostException -> {
                errorMsg = "网络连接异常"
                errorCode = NETWORK_ERROR
            }
            is HttpException -> {
                // For example, an HttpException with status 404 gives "服务器异常(404)" and
                // SERVER_ERROR. A Gson parse failure below is also counted as SERVER_ERROR.
                errorMsg = "服务器异常(${e.code()})"
                errorCode = SERVER_ERROR
            }
            is JsonParseException -> {
                errorMsg = "数据解析异常"
                errorCode = SERVER_ERROR
            }
            else -> {
                errorMsg = "请求失败，请稍后重试"
                errorCode = UNKNOWN_ERROR
            }
        }
        return errorMsg
    }
}
