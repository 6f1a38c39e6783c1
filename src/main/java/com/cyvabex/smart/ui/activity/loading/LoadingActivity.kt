/*
 * Acts as the entry screen. It switches between password login and registration, sends
 * verification codes, and opens code login, password recovery or a web page. The activity itself
 * is the single click listener and tells views apart by id. The two tabs set the mode by rewriting
 * the main button's text, and httpOk reads that text back to choose between registering and
 * logging in.
 */
package com.cyvabex.smart.ui.activity.loading

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.cyvabex.smart.R
import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.ui.dialog.PrivacyPopup
import com.cyvabex.smart.uitl.ToastUtil
import com.lxj.xpopup.XPopup

/**
 * Loading界面
 */
class LoadingActivity:BaseActivity(), View.OnClickListener {
    override fun layoutId(): Int {
        return R.layout.activity_loading
    }

    override fun start() {
        // 服务协议和隐私政策: shown until PrivacyPopup's accept button saves onePS.
        if (!getSharedPreferences("RG_SMART_OFF", MODE_PRIVATE).getBoolean("onePS", false)) {
            XPopup.Builder(this).asCustom(PrivacyPopup(this)).show()
        }
    }

    override fun initView() {
        // Every listener registered here goes to onClick below; a view that is not registered here
        // never reaches it.
        findViewById<LinearLayout>(R.id.ll_main_title1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_main_title2).setOnClickListener(this)
        findViewById<Button>(R.id.bt_main_yzm).setOnClickListener(this)
        findViewById<Button>(R.id.bt_main_ok).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_main_yzmdl).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_main_wjmm).setOnClickListener(this)

        findViewById<TextView>(R.id.fuxy).setOnClickListener(this)
        findViewById<EditText>(R.id.yszc).setOnClickListener(this)
    }
    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_main_yzm -> {
                // An empty field shows the "enter phone" toast. A filled field that is not exactly
                // 11 characters gets the format message, and only a valid number is sent to
                // TuYaYZM with the integer 1.
                if (findViewById<EditText>(R.id.et_main_phone).text.length > 0) {
                    val text = findViewById<EditText>(R.id.et_main_phone).text.toString()

                    if(text.length != 11){
                        ToastUtil.show(this@LoadingActivity,"请输入正确的手机号")
                    }else{
                        TuYaApiService.TuYaYZM(text,findViewById(R.id.bt_main_yzm),1)
                    }
                } else {
                    ToastUtil.show(this, "请输入手机号")
                }
            }
            R.id.ll_main_title1 -> {
                // The login tab hides the verification-code row and swaps the two underline
                // colours. Its button text "登录" is what makes httpOk log in.
                findViewById<ConstraintLayout>(R.id.cl_main_yzm).visibility = View.GONE
                findViewById<View>(R.id.view_dl).background = ContextCompat.getDrawable(this, R.color.color_ffffff)
                findViewById<View>(R.id.view_zc).background = ContextCompat.getDrawable(this, R.color.color_fd9479)
                findViewById<Button>(R.id.bt_main_ok).text = "登录"
            }
            R.id.ll_main_title2 -> {
                // The register tab shows the code row. Its button text "注册" is what httpOk checks
                // to choose registration; until either tab is clicked, the text comes from the
                // layout.
                findViewById<ConstraintLayout>(R.id.cl_main_yzm).visibility=View.VISIBLE
                findViewById<View>(R.id.view_dl).background = ContextCompat.getDrawable(this, R.color.color_fd9479)
                findViewById<View>(R.id.view_zc).background = ContextCompat.getDrawable(this, R.color.color_ffffff)
                findViewById<Button>(R.id.bt_main_ok).text = "注册"
            }
            R.id.bt_main_ok -> {
                httpOk()
            }
            //验证码登录
            R.id.tv_main_yzmdl->{
                // This screen finishes here, which is why CodeActivity's back arrow has to start a
                // new LoadingActivity.
                startActivity(Intent(this,CodeActivity::class.java))
                finish()
            }
            //找回密码
            R.id.tv_main_wjmm->{
                // This screen is not finished here, so ForgotPasswordActivity can return to it
                // simply by finishing.
                startActivity(Intent(this,ForgotPasswordActivity::class.java))
            }
            R.id.fuxy->{
                // Both agreement links open WebActivity and pass the page address in the "url"
                // extra.
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("url", "http://terms.example/xy/xy.html")
                startActivity(intent)
            }
            R.id.yszc->{
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("url", "http://terms.example/xy/xy.html")
                startActivity(intent)
            }

        }
    }
    private fun httpOk() {
        // The account and password are only checked for being non-empty; this path does not check
        // the 11-character length used when sending codes. For example, an account filled in with
        // an empty password shows "请输入密码" and sends no request.
        if (findViewById<EditText>(R.id.et_main_phone).text.length > 0) {
            val account = findViewById<EditText>(R.id.et_main_phone).text.toString()
            if (findViewById<EditText>(R.id.et_main_pass).text.length > 0) {
                //密码
                val password = findViewById<EditText>(R.id.et_main_pass).text.toString()
                //注册
                if (findViewById<Button>(R.id.bt_main_ok).text == "注册") {
                    // In register mode a non-empty code is also required before TuYaRegistered is
                    // called with this activity, the account, the password and the code.
                    if (findViewById<EditText>(R.id.et_main_yzm).text.length > 0) {
                        val code = findViewById<EditText>(R.id.et_main_yzm).text.toString()
                        TuYaApiService.TuYaRegistered(this,account,password,code)
                    } else {
                        ToastUtil.show(this, "请输入验证码")
                    }
                    //登录
                } else {

                    // Login mode needs no code, so the code field is not read on this path.
                    TuYaApiService.TuYaLogin(this,account,password)
                }
            } else {
                ToastUtil.show(this, "请输入密码")
            }
        } else {
            ToastUtil.show(this, "请输入帐号")
        }
    }

}
