/*
 * Shows the page whose address comes in the "url" intent extra in a WebView under a fixed title.
 * The back icon closes the screen.
 */
package com.cyvabex.smart.ui.activity.loading

import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebView
import com.cyvabex.smart.R
import com.cyvabex.smart.base.BaseActivity

class WebActivity : BaseActivity(){
    override fun layoutId(): Int =R.layout.activity_web

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text="隐私及协议"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener {
            finish()
        }
        // Callers must put a "url" extra in the intent, otherwise the !! below throws.
        val url=intent.getStringExtra("url")
        val webView=findViewById<WebView>(R.id.my_webview)
        webView.loadUrl(url!!)
    }
    override fun start() {
    }
    override fun initData() {
    }
}
