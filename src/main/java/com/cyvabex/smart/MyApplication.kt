/*
 * Performs process-wide startup, exposing the application context and an OSS client through the
 * companion object. It then initializes push, image loading, the smart-home SDKs, the gallery
 * picker and object storage. onCreate fixes the order: context first, then push
 * pre-initialization, init(), and initAliyunOSS. attachBaseContext installs MultiDex before any of
 * that runs. init() also registers the family service implementation and a need-login handler that
 * sends the user back to LoadingActivity.
 */
package com.cyvabex.smart

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.StrictMode
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex

import cn.finalteam.galleryfinal.CoreConfig
import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.ThemeConfig

import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.facebook.drawee.backends.pipeline.Fresco
import com.cyvabex.smart.push.PushHelper
import com.cyvabex.smart.ui.activity.loading.LoadingActivity
import com.cyvabex.smart.ui.activity.service.BizBundleFamilyServiceImpl
import com.cyvabex.smart.uitl.GlideImageLoaderTX
import com.cyvabex.smart.uitl.GlidePauseOnScrollListener
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.api.service.RouteEventListener
import com.tuya.smart.api.service.ServiceEventListener
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.wrapper.api.TuyaWrapper
import com.umeng.commonsdk.UMConfigure

import kotlin.properties.Delegates

class MyApplication : Application() {
    private val TAG = "MyApplication"

    /**
     * Both properties use Delegates.notNull, so reading either before onCreate assigns it throws
     * IllegalStateException; context can only be assigned inside this class.
     */
    companion object{
        var context:Context by Delegates.notNull()
            private set
        /**
         * Assigned in initAliyunOSS, so any code that uses oss must run after onCreate has
         * finished.
         */
        var oss:OSS by Delegates.notNull()
    }
    override fun onCreate() {
        super.onCreate()
        // This has to be set before init(), because galleryFinal reads context for the title bar
        // colours.
        context = this.applicationContext
        //友盟推送初始化
        UMConfigure.setLogEnabled(true)
        PushHelper.preInit(this)
        init()
        initAliyunOSS()
    }

    /**
     * Fresco is initialized first, and TuyaHomeSdk.init runs before TuyaWrapper and
     * TuyaOptimusSdk. The family service is registered with TuyaWrapper only after
     * TuyaWrapper.init.
     */
    private fun init() {
        Fresco.initialize(this)
        TuyaHomeSdk.setDebugMode(false)
        TuyaHomeSdk.init(this)
        // Both listeners only log: unrouted targets are written with their params, and
        // unimplemented services with their message text.
        TuyaWrapper.init(this,
            RouteEventListener {
                    errorCode, urlBuilder -> Log.e("router not implement", urlBuilder.target + urlBuilder.params.toString())
                val originUrl = urlBuilder.originUrl
            },
            ServiceEventListener {
                message -> Log.e("service not implement", message)
            })

        TuyaOptimusSdk.init(this)
        TuyaWrapper.registerService(AbsBizBundleFamilyService::class.java, BizBundleFamilyServiceImpl())
        //涂鸦会话拦截
        TuYaSession()
        //注册图片控件
        galleryFinal()

    }

    private fun galleryFinal() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        val themeConfig = ThemeConfig.Builder()
            .setTitleBarTextColor(ContextCompat.getColor(context,R.color.color_ffffff))
            .setTitleBarBgColor(ContextCompat.getColor(context,R.color.color_de681e))
            .build()
        // Every picked image is forced through a crop to a square 200 by 200 result, with camera
        // capture and preview also offered.
        val functionConfig = FunctionConfig.Builder()
            .setEnableCamera(true)
            .setEnableCrop(true)
            .setEnablePreview(true)
            .setCropWidth(200)
            .setCropHeight(200)
            .setCropSquare(true) //裁剪后的图像一定是正方形
            .setForceCrop(true) //force open edit
            .build()

        // Images are loaded through the Glide-based loader, and the scroll listener receives the
        // flags false and true.
        cn.finalteam.galleryfinal.GalleryFinal.init(
            CoreConfig.Builder(this, GlideImageLoaderTX(), themeConfig)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(GlidePauseOnScrollListener(false, true))
                .build()
        )
    }

    private fun TuYaSession() {
        // Runs whenever the SDK reports that the session needs login: it shows a toast and
        // relaunches LoadingActivity.
        TuyaHomeSdk.setOnNeedLoginListener { context ->
            // 跳转至登录页面
            ToastUtil.show(context,"登录过期，请重新登录！")
            val intent = Intent(context, LoadingActivity::class.java)

            //向下文添加一个FLAG_ACTIVITY_NEW_TASK标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Starting an activity from a context that is not an Activity requires the NEW_TASK
            // flag added above, otherwise the platform throws.
            context.startActivity(intent)
        }
    }
    private fun initAliyunOSS() {
        //初始化准备工作：访问密钥
        val credentialProvider =
            OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET")
        //初始化OSSClient
        oss = OSSClient(this, System.getProperty("smart.oss.endpoint", "oss-cn-beijing.aliyuncs.com"), credentialProvider)
        //开启OSS的Log日志输出
        OSSLog.enableLog()
    }
    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
     * during startup on platforms without native multidex support.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

}
