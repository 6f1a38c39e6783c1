/*
 * Shows update notes passed in the intent and, on tap, downloads a package from OSS into one
 * in-memory buffer. It writes the buffer to the app's external files folder and installs it only
 * if its package name and signatures match this app. Opening the screen first asks, on Android 8
 * and later, for the right to install packages, and the result is checked in onActivityResult.
 */
package com.cyvabex.smart.ui.activity.main

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.R
import com.cyvabex.smart.uitl.ToastUtil
import java.io.File
import java.io.FileOutputStream

class UpdateActivity : Activity(){
    private val TAG="UpdateActivity"
    /**
     * Replaced in initView by the "content" extra; this default is never shown.
     */
    private var content="软件优化"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)
        initView()
    }

    private fun initView() {
        checkPermission()
        findViewById<TextView>(R.id.tv_update_title1).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_update_title2).setOnClickListener {
            initData()
        }
        val bundle=intent.extras
        // The "content" extra is required; a missing extra or bundle makes !! throw.
        content=bundle?.getString("content")!!
        val tv=findViewById<TextView>(R.id.tv_update_content)
        // Turns the two characters backslash and n into real line breaks, so "a\nb" sent as text
        // shows as two lines, after a leading space.
        tv.text=" ${content.replace("\\n","\n")}"
    }
    private fun initData() {
        val pb1=findViewById<ProgressBar>(R.id.pb_update_title1)
        pb1.visibility=View.VISIBLE
        // Every tap issues a new asynchronous request for this bucket and key.
        val get = GetObjectRequest("fujujia", "apk/fujujia.apk")
        MyApplication.oss.asyncGetObject(get, object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
            override fun onSuccess(request: GetObjectRequest?, result: GetObjectResult) {
                val length: Long = result.contentLength
                var len = 0L //读取的字节数
                // The whole object is held in memory, sized from the reported content length.
                val b = ByteArray(length.toInt())
                // Each read fills the buffer from offset len with at most the remaining bytes.
                // With length 1000 and a first read of 400, the next read asks for 600 at offset
                // 400.
                while (len < length) {
                    Log.i(TAG, "=============>" + len + "/" + length + "/" + len/length.toDouble()*100 + " ")
                    Log.i(TAG, "=============>" + len/length.toDouble()*100 + " ")
                    val pb1 = findViewById<ProgressBar>(R.id.pb_update_title1)
                    // Progress is the percent read before this pass, so 250 of 1000 gives 25.
                    pb1.progress = (len/length.toDouble()*100).toInt()
                    // 第二个参数offset表示缓冲区从哪个位置开始被写入；第三个参数length表示写入缓冲区的最大的字节数
                    //OSSClient 使用者也可以直接调用ossObjectContent的read(byte[],int,int)方法, 读取数据
                    // 返回已读取字节数,-1表示后续已读不到字节
                    val read = try {
                        result.objectContent.read(b, len.toInt(), length.toInt() - len.toInt())
                    } catch (e: java.lang.Exception) {
                        OSSLog.logInfo(e.toString())
                        -1
                    }
                    if (read < 0) {
                        break
                    }
                    len += read
                }
                // The stream is closed even after an error, and a failure to close is ignored.
                runCatching { result.objectContent.close() }
                // A short download writes no file and starts no install.
                if (len < length) {
                    OSSLog.logInfo("update download incomplete: $len/$length")
                    return
                }
                //将字节数组写到 sd卡上
                try {
                    val filePath=getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()+"/fujujia.apk"
                    FileOutputStream(filePath).use { os -> os.write(b) }
                    // An archive that fails the signer check is deleted before any installer sees
                    // it.
                    if (!isSameSigner(filePath)) {
                        OSSLog.logInfo("update package does not match the installed application")
                        File(filePath).delete()
                        return
                    }
                    val intent=Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    //判断是否是android7.0以上系统（包含7.0），使用FileProvider兼容7.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //第二个参数需要和Manifest文件中<provider>的authorities保持一致
                        val uri = FileProvider.getUriForFile(
                                this@UpdateActivity,
                                "com.cyvabex.smart.fileProvider", File(filePath))
                        // Lets the installer read the content URI for this one launch.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.setDataAndType(uri, "application/vnd.android.package-archive")
                    } else {
                        // Before Android 7 a plain file URI is accepted.
                        val uri = Uri.fromFile(File(filePath))
                        intent.setDataAndType(uri, "application/vnd.android.package-archive")
                    }
                    startActivity(intent)
                }catch (e:java.lang.Exception){
                    OSSLog.logInfo(e.toString())
                }
            }

            // A client-side failure (e.g. no network) comes without a service exception, and a
            // server's answer without a client exception.
            override fun onFailure(request: GetObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                // Either exception may be null, so these logs can print "null".
                Log.e(TAG, "=============>" + clientException?.message)
                Log.e(TAG, "=============>" + serviceException?.errorCode)
                Log.e(TAG, "=============>" + serviceException?.rawMessage)

            }
        })

    }

    /**
     * Returns true only when the archive parses, has this app's package name, both signature
     * arrays are present, the archive's is non-empty, and the two sets are equal. The sets ignore
     * order and duplicates.
     */
    @Suppress("DEPRECATION")
    private fun isSameSigner(filePath: String): Boolean {
        // A file that does not parse as a package gives null and fails the check.
        val archive = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES) ?: return false
        if (archive.packageName != packageName) return false
        val installed = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        val archiveSignatures = archive.signatures ?: return false
        val installedSignatures = installed.signatures ?: return false
        if (archiveSignatures.isEmpty()) return false
        return archiveSignatures.toSet() == installedSignatures.toSet()
    }

    /**
     * Before Android 8, or when installs are already allowed, nothing is asked. Otherwise the
     * settings page for this package opens with request code 10086.
     */
    private fun checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!packageManager.canRequestPackageInstalls()) {
                val packageURI = Uri.parse("package:$packageName")
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                startActivityForResult(intent, 10086)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK for 10086, including any other request code, shows the warning
        // toast.
        if (resultCode != Activity.RESULT_OK || requestCode != 10086) {
            ToastUtil.show(this,"取消会出现无法更新软件的问题")
        }
    }
}
