/*
 * Sets up a multi-control detail screen: a title, a back button that closes the screen, and a
 * right-hand title action made visible with the label "添加". A vertical list is also prepared.
 * initData obtains the SDK multi-control instance. list holds MultiGroupBean entries of the type
 * AdapterMoreControlContent1 is declared for.
 */
package com.cyvabex.smart.ui.activity.person

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvabex.smart.R
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.ui.adapter.AdapterMoreControlContent1
import com.tuya.smart.android.device.api.ITuyaDeviceMultiControl
import com.tuya.smart.android.device.bean.MultiControlLinkBean
import com.tuya.smart.home.sdk.TuyaHomeSdk

class MoreControlContent2Activity : BaseActivity() {
    private val TAG: String = "MoreControlContent2Activity"
    private var iTuyaDeviceMultiControl: ITuyaDeviceMultiControl? = null
    private var adapter: AdapterMoreControlContent1? = null
    private val list: MutableList<MultiControlLinkBean.MultiGroupBean> = mutableListOf()
    override fun layoutId(): Int {
        return R.layout.activity_more_control_content2
    }

    override fun initData() {
        iTuyaDeviceMultiControl = TuyaHomeSdk.getDeviceMultiControlInstance()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "多控设备详情列表"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener { finish() }
        // The right-hand title view is made visible here before its text and click listener are
        // set.
        findViewById<TextView>(R.id.tv_right_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right_title).text = "添加"
        findViewById<TextView>(R.id.tv_right_title).setOnClickListener {
        }
        // LinearLayoutManager built with only a context lays items out vertically.
        findViewById<RecyclerView>(R.id.rv_more_control_content2_list1).layoutManager = LinearLayoutManager(this)

    }

    override fun start() {
    }
}
