/*
 * Shows one fixed web page in a WebView under a title bar whose back button finishes the activity.
 * JavaScript and script-opened windows are enabled on the view's settings, and the WebView is
 * destroyed when the activity is destroyed.
 */
package com.cyvabex.smart.ui.activity.life

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.cyvabex.smart.R
import com.cyvabex.smart.base.BaseActivity

class LifeWebviewActivity : BaseActivity() {
    override fun start() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "富巨家"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<WebView>(R.id.life_webview).loadUrl("http://video.gzqxw.com/")
        findViewById<WebView>(R.id.life_webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.life_webview).settings.javaScriptCanOpenWindowsAutomatically = true
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
       return R.layout.activity_life_webview
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is looked up again by id, so this needs the layout to still be attached after
        // super.onDestroy().
        findViewById<WebView>(R.id.life_webview).destroy()
    }
}
