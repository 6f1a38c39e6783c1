/*
 * Resets an account's password by phone. The user requests a verification code, then submits the
 * phone, the code and a new password. These are checked locally and then passed to the Tuya user
 * SDK's resetPhonePassword. On success the screen closes; on error the SDK's own message is shown
 * as a toast.
 */
package com.cyvabex.smart.ui.activity.loading

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyvabex.smart.R
import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.android.user.api.IResetPasswordCallback
import com.tuya.smart.home.sdk.TuyaHomeSdk

/**
 * 忘记密码
 */
class ForgotPasswordActivity: BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_forgot_pass
    }

    override fun initView() {
        //清空title的背景图
        findViewById<RelativeLayout>(R.id.message_title1).background = null
        findViewById<TextView>(R.id.tv_title).text = "忘记密码"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener(object : View.OnClickListener {
            // A plain finish is enough here, because LoadingActivity does not finish itself when
            // it opens this screen and stays underneath.
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<Button>(R.id.yzm_btn).setOnClickListener(object : View.OnClickListener {
            // This uses the same empty and 11-character checks as the other screens, but passes
            // the integer 3 to TuYaYZM.
            override fun onClick(v: View?) {
                //不能为空
                if (findViewById<EditText>(R.id.et_forgot_phone).text.toString() == "") {
                    ToastUtil.show(this@ForgotPasswordActivity, "请输入手机号")
                }else if (findViewById<EditText>(R.id.et_forgot_phone).text.toString().length != 11) {
                    ToastUtil.show(this@ForgotPasswordActivity, "请输入正确的手机号")
                } else {
                    TuYaApiService.TuYaYZM(findViewById<EditText>(R.id.et_forgot_phone).text.toString(),findViewById(R.id.yzm_btn),3)
                }
            }
        })
        findViewById<Button>(R.id.bt_forgot_ok).setOnClickListener(object : View.OnClickListener{
            // The five checks run top to bottom: phone empty, phone length, code empty, password
            // too short, password too long. Only the first failure shows a toast, and
            // resetPhonePass runs only when all five pass.
            override fun onClick(v: View?) {
                //不能为空
                if (findViewById<EditText>(R.id.et_forgot_phone).text.toString() == "") {
                    ToastUtil.show(this@ForgotPasswordActivity, "请输入手机号")
                }else if (findViewById<EditText>(R.id.et_forgot_phone).text.toString().length != 11) {
                    ToastUtil.show(this@ForgotPasswordActivity, "请输入正确的手机号")
                    //不能为空
                } else if (findViewById<EditText>(R.id.yzm).text.toString() == "") {
                    ToastUtil.show(this@ForgotPasswordActivity, "请输入验证码")
                }else if (findViewById<EditText>(R.id.password).text.toString().length <8) {
                    ToastUtil.show(this@ForgotPasswordActivity, "密码为 8 - 30 字符串")
                }else if (findViewById<EditText>(R.id.password).text.toString().length >30) {
                    ToastUtil.show(this@ForgotPasswordActivity, "密码为 8 - 30 字符串")
                } else {
                    resetPhonePass()
                }
            }
        })



    }
    private fun resetPhonePass() {
        // The country code is fixed at "86". The three field values are read again at call time,
        // and the outcome arrives later through the callback, not as a return value.
        TuyaHomeSdk.getUserInstance().resetPhonePassword("86",findViewById<EditText>(R.id.et_forgot_phone).text.toString(),findViewById<EditText>(R.id.yzm).text.toString(),
            findViewById<EditText>(R.id.password).text.toString(),object : IResetPasswordCallback {
                override fun onSuccess() {
                    ToastUtil.show(this@ForgotPasswordActivity,"密码找回成功")
                    // Finishing returns the user to LoadingActivity, which stayed open beneath
                    // this screen.
                    finish()
                }
                override fun onError(code: String, error: String) {
                    ToastUtil.show(this@ForgotPasswordActivity,error)
                }
            })
    }
    override fun start() {

    }

    override fun initData() {
    }

}
