/*
 * Base class for the app's AppCompat screens. onCreate sets the layout, then portrait orientation,
 * then the status bar look, and only then calls the three hooks, so a subclass can find its views
 * in any of them. Permission results go through EasyPermissions, which calls this class's own
 * callbacks.
 */
package com.cyvabex.smart.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.cyvabex.smart.uitl.StatusBarUtil
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * The AppCompat counterpart of BaseFragmentActivity, for screens that use Toolbar and support
 * fragments: the same layout, portrait orientation, status bar and hook order.
 */
abstract class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun start()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        //强制为竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // This call must come after setContentView. It sets the flag on the first child of
        // android.R.id.content, and before the layout exists there is no such child, so nothing
        // would change.
        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            // Fallback for Android versions below 6, where dark status bar text is not possible: a
            // translucent black bar with alpha 0x55 out of 0xFF.
            StatusBarUtil.setStatusBarColor(this, 0x55000000.toInt())
        }
        // Same order as BaseFragmentActivity: initData, initView, start.
        initData()
        initView()
        start()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 一定要调用EasyPermissions.onRequestPermissionsResult()才能实现回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Log.i("EasyPermissions", "获取成功的权限$perms")
    }

    /**
     * Nothing is shown while a denied permission can still be requested. The settings dialog
     * appears only after a permanent refusal, and it lists each permission name on its own line.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // 本案例采用AppSettingsDialog对话框形式展现
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setRationale("此功能需要" + perms.joinToString("\n") + "权限，否则无法正常使用，是否打开设置")
                .setPositiveButton("好")
                .setNegativeButton("不行")
                .build()
                .show()
        }
    }
}
