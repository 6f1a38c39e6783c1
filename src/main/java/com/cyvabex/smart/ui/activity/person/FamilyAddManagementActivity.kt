/*
 * Builds a home member from the typed nickname and account, using the shared home id, and hands it
 * to TuYaApiService when the OK button is tapped. The screen stays open after the request.
 */
package com.cyvabex.smart.ui.activity.person

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cyvabex.smart.R
import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
import com.tuya.smart.home.sdk.bean.MemberWrapperBean

class FamilyAddManagementActivity: BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_family_add_management
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text="添加家庭成员"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener {
            finish()
        }
        // The fields are read at tap time, and empty input passes on as empty strings.
        findViewById<Button>(R.id.bt_family_add_ok).setOnClickListener {
            val builder = MemberWrapperBean.Builder()
            // UriConstant.homeId must already hold the current home before the tap.
            builder.setHomeId(UriConstant.homeId)
            builder.setNickName(findViewById<EditText>(R.id.et_family_add_name).text.toString())
            builder.setAccount(findViewById<EditText>(R.id.et_family_add_phone).text.toString())
            // The country code, head picture, role and auto-accept flag are fixed for every member
            // added here.
            builder.setCountryCode("86")
            builder.setHeadPic("nil")
            builder.setRole(0)
            builder.setAutoAccept(true)
            TuYaApiService.TuYaAddMember(builder.build())
        }
    }
    override fun initData() {
    }
    override fun start() {
    }
}
