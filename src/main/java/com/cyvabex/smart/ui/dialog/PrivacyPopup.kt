/*
 * Shows a centered consent popup whose body text has one tappable, colored phrase that opens a
 * page in WebActivity. onCreate builds the styled text. It then wires the accept button to save
 * consent in shared preferences and close the popup. The second text view finishes the hosting
 * activity instead.
 */
package com.cyvabex.smart.ui.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cyvabex.smart.R
import com.cyvabex.smart.ui.activity.loading.WebActivity
import com.lxj.xpopup.core.CenterPopupView
import com.tuya.smart.activator.ui.kit.extension.finishActivity

class PrivacyPopup(context: Context) : CenterPopupView(context) {
    private val TAG = "PrivacyPopup"
    override fun getImplLayoutId(): Int {
        return R.layout.view_privacy_popup
    }

    override fun onCreate() {
        super.onCreate()
        // The accept button writes the onePS flag into this preferences file.
        val sp = context.getSharedPreferences("RG_SMART_OFF", Context.MODE_PRIVATE)
        val sumString = resources.getString(R.string.privacy_popup)
        Log.e(TAG, "$sumString")
        //使用 SpannableStringBuilder
        var spannable = SpannableStringBuilder(sumString)
        //点击文字--服务协议和隐私政策
        val clickIndex1 = sumString.indexOf("服务协议和隐私政策", 0)
        val lengthIndex1 = "服务协议和隐私政策".length
        val color1 = ForegroundColorSpan(Color.parseColor("#ff00D5CA"))
        // Tapping the phrase starts WebActivity with the page address in the url extra.
        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("url", "http://agreement.example/xy/xy.html")
                context.startActivity(intent)
            }
        }
        // Both spans use the same range, so the tappable text and the colored text line up.
        // INCLUSIVE_EXCLUSIVE means text inserted at the start joins the span but text appended at
        // the end does not.
        spannable.setSpan(clickSpan, clickIndex1, clickIndex1 + lengthIndex1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(color1, clickIndex1, clickIndex1 + lengthIndex1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpan.
        findViewById<TextView>(R.id.tv_view_privacy_popup).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_view_privacy_popup).text = spannable
        findViewById<Button>(R.id.bt_view_privacy_popup).setOnClickListener{
            val editor = sp.edit()//修改属性
            editor.putBoolean("onePS",true)
            //提交寄存器属性的变更
            editor.commit()
            dismiss()

        }
        // Declining leaves the popup open and calls finishActivity on the context instead.
        findViewById<TextView>(R.id.tv_view_privacy_popup1).setOnClickListener {
            context.finishActivity()
        }
    }
}
