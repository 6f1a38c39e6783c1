/*
 * Collects a time, a name and an optional "content" value for a timed scene. The TimePicker
 * listener keeps time as a zero-padded "HH:mm" string. Tapping rl_smart_time_title opens
 * SmartTimeItemActivity with request 1000, and onActivityResult stores the returned "content" in
 * the field and its label. The "next" button checks time and name. Depending on the "type" extra,
 * it either starts SmartSetActivity with category "2" or returns the three values to its caller
 * with result code 1000 and closes.
 */
package com.cyvabex.smart.ui.activity.smart

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TimePicker

import com.cyvabex.smart.R
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.uitl.ToastUtil

class SmartTimeActivity : BaseActivity(){
    private val TAG =  SmartTimeActivity::class.java.simpleName
    private var content = ""
    private var time = ""
    private var name = ""
    /**
     * Stays true only when the activity starts without extras. With extras present, a missing
     * "type" key reads as false through getBoolean.
     */
    private var type = true
    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "定时"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_right_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right_title).text = "下一步"
        findViewById<TextView>(R.id.tv_right_title).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The name is read from the text field at tap time; it is not kept in sync while
                // the user types.
                name = findViewById<EditText>(R.id.tv_smart_time_name).text.toString()
                // time stays empty until the picker reports a change, so the time shown at first
                // does not count as chosen until the user moves the picker.
                if(time.length==0) {
                    ToastUtil.show(this@SmartTimeActivity, "请选择时间")
                    return
                }
                if(name.length==0){
                    ToastUtil.show(this@SmartTimeActivity, "请输入名称")
                    return
                }
                // content is not checked here and may still be empty.
                if(type) {
                    val intent = Intent(this@SmartTimeActivity, SmartSetActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("content", content)
                    bundle.putString("time", time)
                    bundle.putString("name", name)
                    bundle.putString("category", "2")
                    intent.putExtras(bundle)
                    startActivity(intent)
                }else {
                    val intent =  Intent()
                    val bundle = Bundle()
                    bundle.putString("content", content)
                    bundle.putString("time", time)
                    bundle.putString("name", name)
                    intent.putExtras(bundle)
                    // The caller gets result code 1000 with the same three extras but without a
                    // category.
                    setResult(1000, intent)
                    finish()
                }
            }
        })
        findViewById<TimePicker>(R.id.tnp_smart_time).setIs24HourView(true)
        findViewById<TimePicker>(R.id.tnp_smart_time).setOnTimeChangedListener(object :TimePicker.OnTimeChangedListener{
            override fun onTimeChanged(picker: TimePicker?, hourOfDay: Int, minuteOfHour: Int) {
                // Pads single digits, so 9:05 gives "09:05" and 14:30 gives "14:30".
                val hour = if (hourOfDay < 10) {
                    "0$hourOfDay"
                } else {
                    hourOfDay.toString()
                }
                val minute = if (minuteOfHour < 10) {
                    "0$minuteOfHour"
                } else {
                    minuteOfHour.toString()
                }
                time = "$hour:$minute"
                Log.e(TAG,"=======>"+time)
            }
        })
        findViewById<RelativeLayout>(R.id.rl_smart_time_title).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Request code 1000 is the one onActivityResult checks.
                startActivityForResult(Intent(this@SmartTimeActivity, SmartTimeItemActivity::class.java),1000)
            }
        })


        val bundle = intent.extras
        if(bundle!=null){
            type = bundle.getBoolean("type")
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the item screen closes without returning an Intent, only a log line is written and
        // content keeps its earlier value.
        if(data!=null) {
            val extras = data.extras
            // Any result code is accepted; only the request code is checked.
            if(requestCode ==1000){
                // Throws if the result has no "content". An empty value clears content and the
                // label.
                content = extras?.getString("content")!!
                findViewById<TextView>(R.id.tv_smart_time_rq).text = content
                if(content.length>0) {
                    Log.e(TAG,"============>"+extras?.getString("content"))
                }
            }
        }else{
            Log.e(TAG,"============>null")
        }
    }
    override fun layoutId(): Int = R.layout.activity_smart_time

    override fun start() {

    }

    override fun initData() {

    }
}
