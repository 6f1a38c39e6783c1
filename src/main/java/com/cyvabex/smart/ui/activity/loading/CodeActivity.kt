/*
 * Runs the verification-code login screen. The user enters a phone number, asks TuYaApiService to
 * send a code, then submits the phone and the code to log in. Each click handler reads the
 * EditText values again when it runs, so nothing is kept between sending the code and logging in.
 * The back arrow returns to the password login screen.
 */
package com.cyvabex.smart.ui.activity.loading

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyvabex.smart.MainActivity
import com.cyvabex.smart.R
import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.wrapper.api.TuyaWrapper

/**
 * 短信登录
 */
class CodeActivity:BaseActivity() {
    /**
     * 初始化布局
     */
    override fun layoutId(): Int {
        return R.layout.activity_code
    }
    override fun initView() {
        findViewById<RelativeLayout>(R.id.message_title1).background = null
        findViewById<TextView>(R.id.tv_title).text="短信登录"
        // LoadingActivity finishes itself when it opens this screen. Going back must therefore
        // start a new LoadingActivity; calling finish alone would leave no login screen
        // underneath.
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@CodeActivity, LoadingActivity::class.java))
                finish()
            }
        })
        //发送验证码
        findViewById<Button>(R.id.yzm_btn).setOnClickListener(object : View.OnClickListener{
            // The checks run in order and stop at the first failure. An empty field shows the
            // first message, and any length other than 11 characters shows the second; a
            // 10-character entry, for example, is rejected before any request. Only a passing
            // number reaches TuYaYZM, together with the button itself and the integer 2. The other
            // screens pass 1 and 3 to the same call.
            override fun onClick(v: View?) {
                //不能为空
                if (findViewById<EditText>(R.id.et_code_phone).text.toString() == "") {
                    ToastUtil.show(this@CodeActivity, "请输入手机号")
                }else if (findViewById<EditText>(R.id.et_code_phone).text.toString().length != 11) {
                    ToastUtil.show(this@CodeActivity, "请输入正确的手机号")
                } else {
                    TuYaApiService.TuYaYZM(findViewById<EditText>(R.id.et_code_phone).text.toString(),findViewById(R.id.yzm_btn),2)
                }
            }
        })
        findViewById<Button>(R.id.login2).setOnClickListener(object : View.OnClickListener{
            // The phone number is checked the same way as for sending the code. The code field is
            // only checked for being empty, not for its length. When all checks pass, this
            // activity, the phone and the code go to TuYaApiService.TuYaCodeOk.
            override fun onClick(v: View?) {
                //不能为空
                if (findViewById<EditText>(R.id.et_code_phone).text.toString() == "") {
                    ToastUtil.show(this@CodeActivity, "请输入手机号")
                }else if (findViewById<EditText>(R.id.et_code_phone).text.toString().length != 11) {
                    ToastUtil.show(this@CodeActivity, "请输入正确的手机号")
                    //不能为空
                } else if (findViewById<EditText>(R.id.yzm).text.toString() == "") {
                    ToastUtil.show(this@CodeActivity, "请输入验证码")
                } else {
                    TuYaApiService.TuYaCodeOk(this@CodeActivity,findViewById<EditText>(R.id.et_code_phone).text.toString(),findViewById<EditText>(R.id.yzm).text.toString())
                }
            }
        })

    }
    private fun TuYaCodeOk() {
        TuyaHomeSdk.getUserInstance().loginWithPhone("86",findViewById<EditText>(R.id.et_code_phone).text.toString(),findViewById<EditText>(R.id.yzm).text.toString(),object : ILoginCallback{
            override fun onSuccess(user: User) {
                ToastUtil.show(this@CodeActivity,"登录成功")
                TuyaWrapper.onLogin()
                UriConstant.phone=user.mobile
                UriConstant.userName=user.nickName!!
                UriConstant.oneApp = "yes"
                startActivity(Intent(this@CodeActivity, MainActivity::class.java))
                finish()
            }
            override fun onError(code: String, error: String) {
                ToastUtil.show(this@CodeActivity,error)
            }
        })
    }

    override fun start() {

    }

    override fun initData() {
    }

}
