/*
 * Lets the user pick repeat days from seven checkboxes. When the user leaves through the title
 * back arrow, the labels of the checked boxes are joined with commas and returned to the caller
 * with result code 1000.
 */
package com.cyvabex.smart.ui.activity.smart

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.cyvabex.smart.R
import com.cyvabex.smart.base.BaseActivity

/**
 * @title 智能页面  时间重复
 */
class SmartTimeItemActivity : BaseActivity() {

    /**
     * Holds one key per checkbox, mapped to its label or to an empty string when unchecked.
     * cb_item1 uses key 7, and cb_item2 to cb_item7 use keys 1 to 6.
     */
    private val map = HashMap<Int, String>()
    /**
     * Accumulates the comma-joined labels; it starts empty and is appended to inside isCheck
     * rather than reset there.
     */
    private var content: String? = ""

    override fun layoutId(): Int = R.layout.activity_smart_time_item

    override fun start() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "重复"

        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener {
            // The result must be set before finish so that it is delivered when the activity
            // closes.
            isCheck()
            finish()
        }
    }

    override fun initData() {

    }

    private fun isCheck() {
        if (findViewById<CheckBox>(R.id.cb_item1).isChecked) {
            map[7] = findViewById<CheckBox>(R.id.cb_item1).text.toString()
        } else {
            map[7] = ""
        }
        if (findViewById<CheckBox>(R.id.cb_item2).isChecked) {
            map[1] = findViewById<CheckBox>(R.id.cb_item2).text.toString()
        } else {
            map[1] = ""
        }
        if (findViewById<CheckBox>(R.id.cb_item3).isChecked) {
            map[2] = findViewById<CheckBox>(R.id.cb_item3).text.toString()
        }else{
            map[2] = ""
        }
        if (findViewById<CheckBox>(R.id.cb_item4).isChecked) {
            map[3] = findViewById<CheckBox>(R.id.cb_item4).text.toString()
        }else{
            map[3] = ""
        }
        if (findViewById<CheckBox>(R.id.cb_item5).isChecked) {
            map[4] = findViewById<CheckBox>(R.id.cb_item5).text.toString()
        }else{
            map[4] = ""
        }
        if (findViewById<CheckBox>(R.id.cb_item6).isChecked) {
            map[5] = findViewById<CheckBox>(R.id.cb_item6).text.toString()
        }else{
            map[5] = ""
        }
        if (findViewById<CheckBox>(R.id.cb_item7).isChecked) {
            map[6] = findViewById<CheckBox>(R.id.cb_item7).text.toString()
        }else{
            map[6] = ""
        }

        // Joins values in the map's iteration order rather than the checkbox order and skips empty
        // values. With labels A and B checked the result is A,B; with nothing checked, content
        // stays empty.
        val iterator: Iterator<*> = map.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next() as Map.Entry<*, *>
            val value = entry.value as String
            if(value != ""){
                if(content != ""){
                    content = "$content,$value"
                }else{
                    content = value
                }
            }
        }

        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("content",content)
        intent.putExtras(bundle)
        // The caller reads the joined string under the content key.
        setResult(1000,intent)
    }

}
