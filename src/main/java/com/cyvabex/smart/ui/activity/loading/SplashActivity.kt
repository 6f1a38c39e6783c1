/*
 * Asks for six runtime permissions when the view is built. Only when the reported granted list
 * holds all six does it set up push and, two seconds later, replace itself with the main screen or
 * the loading screen.
 */
package com.cyvabex.smart.ui.activity.loading

import android.Manifest
import android.content.Intent
import android.os.Handler
import com.cyvabex.smart.MainActivity
import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.R
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.push.PushHelper
import pub.devrel.easypermissions.EasyPermissions

class SplashActivity : BaseActivity(){
    override fun layoutId(): Int =R.layout.activity_splash

    override fun initView() {
        checkPermission()
    }

    override fun start() {

    }
    private fun checkPermission(){
        val perms = arrayOf(
               Manifest.permission.READ_PHONE_STATE,
               Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
               Manifest.permission.CAMERA
       )
        // Request code 0 must match the check in onPermissionsGranted. The text is the rationale
        // EasyPermissions shows.
        EasyPermissions.requestPermissions(this,"软件需要以下权限，请允许",0,*perms)
    }

    override fun initData() {
    }
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // If any of the six is missing from perms, for example when only the camera is denied,
        // nothing runs and the splash stays up.
        if (requestCode == 0&&perms.isNotEmpty()&&perms.contains(Manifest.permission.READ_PHONE_STATE)
            &&perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)&&perms.contains(
                    Manifest.permission.ACCESS_FINE_LOCATION)&&
            perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)&&
            perms.contains(Manifest.permission.CHANGE_WIFI_MULTICAST_STATE)&&
            perms.contains(Manifest.permission.CAMERA)) {
            PushHelper.init(MyApplication.context)
            Handler().postDelayed({
                //用户可登录
                if(UriConstant.oneApp!=""&&UriConstant.phone!=""){
                    // Both shared values must be non-empty, read when the timer fires, to go
                    // straight to the main screen. finish keeps Back from returning to the splash.
                    startActivity(Intent(this,MainActivity::class.java))
                    finish()
                }else{
                    startActivity(Intent(this,LoadingActivity::class.java))
                    finish()
                }
            },2000)

        }
    }

}
