/*
 * Provides an abstract portrait-only activity that fixes the launch sequence for its subclasses
 * and routes runtime-permission results through EasyPermissions. onCreate sets the layout and
 * status bar, then calls initData, initView, start and initListener in that order. Permission
 * results are forwarded to EasyPermissions, which calls back onPermissionsGranted or
 * onPermissionsDenied. A denial for good leads to a toast and a dialog that offers the app
 * settings.
 */
package com.cyvabex.smart.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.cyvabex.smart.uitl.StatusBarUtil
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.util.Objects

abstract class BaseFragmentActivity : FragmentActivity(),
    EasyPermissions.PermissionCallbacks {

    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun start()

    abstract fun initData()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the subclass hooks run, so initData and initView can already
        // look up views; initData runs before initView, and start runs after both.
        setContentView(layoutId())
        //强制为竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        //根布局视图判断是否需要预留空间给状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
        // 需在 setRootViewFitsSystemWindows 方法执行后调用
        if (StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //不做任何操作
        } else {
            //设置颜色 RGB的值 如下
            StatusBarUtil.setStatusBarColor(this, 0x55000000.toInt())
        }
        initData()
        initView()
        start()
        initListener()
    }

    /**
     * requireNonNull throws right away if the input method service is missing, instead of failing
     * at the cast.
     */
    fun openKeyboard(mEditText: EditText, mContext: Context) {
        val imm = Objects
            .requireNonNull(
                mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE)
            ) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * Hiding keys on the edit text's window token with no flags.
     */
    fun closeKeyboard(mEditText: EditText, mContext: Context) {
        val imm = mContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        Objects.requireNonNull(imm)!!
            .hideSoftInputFromWindow(mEditText.windowToken, 0)

    }

    private fun initListener() {}

    /**
     * Retry simply runs start() again, and the listener is open, so a subclass can replace it.
     */
    open val mRetryClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            start()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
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

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        Log.i("EasyPermissions", "获取成功的权限$perms")
    }


    /**
     * Each denied permission goes on its own line.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        //如果权限被拒绝
        val stringBuffer = StringBuffer()
        for (perm in perms) {
            stringBuffer.apply {
                append(perm)
                append("\n")
            }
        }
        // 去掉末尾的换行符
        if (stringBuffer.isNotEmpty()) {
            // For example, ["CAMERA", "STORAGE"] builds "CAMERA\nSTORAGE\n", and this step cuts it
            // to "CAMERA\nSTORAGE".
            stringBuffer.replace(stringBuffer.length - 1, stringBuffer.length, "")
        }

        // 本案例采用AppSettingsDialog对话框形式展现
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this, "已拒绝权限${stringBuffer}并不再询问", Toast.LENGTH_SHORT)
                .show()

            AppSettingsDialog.Builder(this)
                .setRationale(
                    "此功能需要" + stringBuffer + "权限，" +
                            "否则无法正常使用，是否打开设置"
                )
                .setPositiveButton("好")
                .setNegativeButton("不行")
                .build()
                .show()
        }

    }
}
