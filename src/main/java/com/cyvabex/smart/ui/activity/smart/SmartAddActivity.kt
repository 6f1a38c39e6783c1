/*
 * Shows a menu titled "create smart" with three rows, and each row opens a different activity.
 * Only the first row passes data: a "category" string extra set to "0" for SmartSetActivity. The
 * other two rows start WeatherActivity or SmartTimeActivity with no extras.
 */
package com.cyvabex.smart.ui.activity.smart

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyvabex.smart.R
import com.cyvabex.smart.base.BaseActivity

class SmartAddActivity : BaseActivity(), View.OnClickListener {

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_smart_add
    }

    override fun initView() {

        val ivTitle = findViewById<TextView>(R.id.tv_title)
        ivTitle.text = "创建智能"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // All three rows go to onClick, where the view id picks the target activity.
        findViewById<RelativeLayout>(R.id.rl_smart_add_title1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_smart_add_title2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_smart_add_title3).setOnClickListener(this)

    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_smart_add_title1 -> {
                val intent = Intent(this, SmartSetActivity::class.java)
                //Bundle类可以用来存放你整理好的数据
                //传递的数据必须是以key-value的形式
                val bundle = Bundle()
                // This is stored as a String, so a receiver has to read it as a string and not as
                // an int.
                bundle.putString("category", "0")
                //将intent和bundle联动起来
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.rl_smart_add_title2 -> {
                // Started without extras.
                startActivity(Intent(this, WeatherActivity::class.java))
            }
            R.id.rl_smart_add_title3 -> {
                // Started without extras.
                startActivity(Intent(this, SmartTimeActivity::class.java))
            }

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // data is null when the finished activity returned no result intent, so the check guards
        // the extras access.
        if (data != null) {
            data.extras //也是一个Bundle类型
        }

    }

}
