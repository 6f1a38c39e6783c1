// Stand-in for the smart-home cloud SDK (not served here): accounts kept in StubCloud. Verify code types: 1 sign-up,
// 2 sign-in by code, 3 password reset; a code is "sent" by logging it (StubCloud.lastCode reads it) and used once.
package com.tuya.smart.stub

import com.tuya.smart.android.user.api.*
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.sdk.api.IResultCallback
import java.io.File

object StubUser : StubUserApi {
    private fun account(countryCode: String, phone: String) = "$countryCode-$phone"

    /** True (and the code used up) when [code] is the one last sent for this number and type. */
    private fun useCode(key: String, type: Int, code: String) = (StubCloud.codes["$key#$type"] == code).also {
        if (it) StubCloud.codes.remove("$key#$type")
    }

    private fun signIn(user: User) {
        StubCloud.user = user
        StubCloud.session = true
    }

    override fun sendVerifyCodeWithUserName(userName: String, region: String, countryCode: String, type: Int, callback: IResultCallback) {
        StubCloud.sendCode("${account(countryCode, userName)}#$type", userName)
        StubCloud.post { callback.onSuccess() }
    }

    override fun registerAccountWithPhone(countryCode: String, phone: String, password: String, code: String, callback: IRegisterCallback) = StubCloud.post {
        val key = account(countryCode, phone)
        when {
            key in StubCloud.accounts -> callback.onError("USER_EXISTS", "该手机号已注册")
            !useCode(key, 1, code) -> callback.onError("CODE_INVALID", "验证码错误")
            else -> {
                val user = User().apply { mobile = key; username = key; nickName = phone }
                StubCloud.accounts[key] = StubAccount(password, user)
                signIn(user)
                callback.onSuccess(user)
            }
        }
    }

    override fun loginWithPhonePassword(countryCode: String, phone: String, password: String, callback: ILoginCallback) = StubCloud.post {
        val account = StubCloud.accounts[account(countryCode, phone)]
        when {
            account == null -> callback.onError("USER_NOT_EXISTS", "账号不存在")
            account.password != password -> callback.onError("PASSWORD_WRONG", "密码错误")
            else -> { signIn(account.user); callback.onSuccess(account.user) }
        }
    }

    override fun loginWithPhone(countryCode: String, phone: String, code: String, callback: ILoginCallback) = StubCloud.post {
        val key = account(countryCode, phone)
        val account = StubCloud.accounts[key]
        when {
            account == null -> callback.onError("USER_NOT_EXISTS", "账号不存在")
            !useCode(key, 2, code) -> callback.onError("CODE_INVALID", "验证码错误")
            else -> { signIn(account.user); callback.onSuccess(account.user) }
        }
    }

    override fun resetPhonePassword(countryCode: String, phone: String, code: String, newPassword: String, callback: IResetPasswordCallback) = StubCloud.post {
        val key = account(countryCode, phone)
        val account = StubCloud.accounts[key]
        when {
            account == null -> callback.onError("USER_NOT_EXISTS", "账号不存在")
            !useCode(key, 3, code) -> callback.onError("CODE_INVALID", "验证码错误")
            else -> { account.password = newPassword; callback.onSuccess() }
        }
    }

    override fun getUser(): User? = if (StubCloud.session) StubCloud.user else null

    override fun reRickName(nickName: String, callback: IReNickNameCallback) = StubCloud.call(callback::onError) {
        StubCloud.user!!.nickName = nickName
        callback.onSuccess()
    }

    /**
     * Only answers success and changes nothing, whereas the SDK reloads the user's details from
     * the cloud.
     */
    override fun updateUserInfo(callback: IResultCallback) = StubCloud.call(callback::onError) { callback.onSuccess() }

    override fun uploadUserAvatar(file: File, callback: IBooleanCallback) = StubCloud.call(callback::onError) {
        if (!file.isFile) return@call callback.onError("FILE_NOT_FOUND", "图片不存在")
        // The avatar becomes the local file's URI instead of the address of an image uploaded to
        // the cloud, as the SDK gives.
        StubCloud.user!!.headPic = file.toURI().toString()
        callback.onSuccess()
    }

    /**
     * Always answers localhost rather than a domain received from the cloud.
     */
    override fun queryAllBizDomains(callback: IQurryDomainCallback) = StubCloud.post { callback.onSuccess("localhost") }
}
