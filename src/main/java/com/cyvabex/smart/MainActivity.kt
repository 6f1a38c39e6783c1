/*
 * Hosts the four-tab main screen and, during view setup, starts a version check, registers for
 * push messages and binds a device alias. VersionPresenter is attached in initView before
 * requestVersion runs. Its result comes back through getVersion, which opens UpdateActivity when
 * the server's first entry is newer than the installed version. The presenter is detached in
 * onDestroy. Tab titles, icon ids and fragments are parallel arrays indexed by tab position and
 * are handed together to EasyNavigationBar.
 */
package com.cyvabex.smart

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.core.content.ContextCompat

import anet.channel.util.Utils

import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseFragmentActivity
import com.cyvabex.smart.mvp.model.bean.life.VersionBean
import com.cyvabex.smart.mvp.presenter.home.VersionPresenter
import com.cyvabex.smart.mvp.view.home.VersionView
import com.cyvabex.smart.ui.activity.main.UpdateActivity
import com.cyvabex.smart.ui.fragment.HomeFragment
import com.cyvabex.smart.ui.fragment.LifeFragment
import com.cyvabex.smart.ui.fragment.PersonFragment
import com.cyvabex.smart.ui.fragment.SmartFragment
import com.cyvabex.smart.uitl.AppUtils
import com.next.easynavigation.view.EasyNavigationBar
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack

class MainActivity : BaseFragmentActivity(),VersionView.View {


    private val TAG = "MainActivity"
    /**
     * Index i in this array, both icon arrays and fragments describes the same tab, so reordering
     * one means reordering all four.
     */
    private val mTitle = arrayOf("首页","智能","生活","我的")
    private val presenter by lazy { VersionPresenter() }
    private var version: Double=0.0
    private val mIconUnSelectIds = intArrayOf(R.mipmap.home1_1,R.mipmap.home2_1,R.mipmap.home4_1,R.mipmap.home3_1)
    private val mIconSelectIds = intArrayOf(R.mipmap.home1_2,R.mipmap.home2_2,R.mipmap.home4_2,R.mipmap.home3_2)
    /**
     * Each fragment receives its tab title when created, and list order decides which fragment
     * each navigation item shows.
     */
    private val fragments = arrayListOf(
        HomeFragment.getInstance(mTitle[0]),
        SmartFragment.getInstance(mTitle[1]),
        LifeFragment.getInstance(mTitle[2]),
        PersonFragment.getInstance(mTitle[3])
    )
    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {

    }
    override fun initView() {
        // Attaching must come before requestVersion so the presenter has a view to deliver
        // getVersion to.
        presenter.attachView(this)
        presenter.requestVersion()
        val pushAgent = PushAgent.getInstance(Utils.context)
//注册推送服务 每次调用register方法都会回调该接口
        pushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
//注册成功会返回 deviceToken deviceToken是推送消息的唯一标志
                Log.e(TAG,"注册成功：deviceToken：--> "+deviceToken)
            }

            override fun onFailure(s: String, s1: String) {
                Log.e(TAG,"注册失败：--> s:$s,s1:$s1")
            }
        })
        // The alias is UriConstant.phone, and the device request to TuYaApiService is sent with
        // that same value only when binding succeeds.
        pushAgent.setAlias(UriConstant.phone, "TUYA_SMART", object : UTrack.ICallBack {
            override fun onMessage(isSuccess: Boolean, message: String?) {
                Log.e(TAG,"别名注册：--> isSuccess:$isSuccess,message:$message")
                if (isSuccess){
                    TuYaApiService.tuYaDevice(UriConstant.phone)
                }
            }

        })

        // The builder needs the fragment list and supportFragmentManager before build() creates
        // the tabs.
        findViewById<EasyNavigationBar>(R.id.navigation)
            .defaultSetting()
            .titleItems(mTitle)
            .normalIconItems(mIconUnSelectIds)
            .selectIconItems(mIconSelectIds)
            .normalTextColor(ContextCompat.getColor(this,R.color.color_d8d8d8))
            .selectTextColor(ContextCompat.getColor(this,R.color.color_de681e))
            .fragmentList(fragments)
            .fragmentManager(supportFragmentManager)
            .build()
        TuYaApiService.tuYaGetPushStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showError(msg: String, errorCode: Int) {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun start() {
    }

    /**
     * An empty response leaves the screen unchanged. Only bean[0] is compared: with installed
     * version 1.1 and edition "1.2", 1.2 > 1.1, so UpdateActivity starts with bean[0].Msg as
     * "content". An equal edition does nothing.
     */
    override fun getVersion(bean:VersionBean) {
        if (bean.size>0){
            version=AppUtils.getVersion(this).toDouble()
            //判断此时版本大于当前版本
            if (bean[0].edition.toDouble()>version){
                val bundle=Bundle()
                val intent=Intent(this,UpdateActivity::class.java)
                bundle.putString("content",bean[0].Msg)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }
}
