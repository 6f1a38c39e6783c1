/*
 * Help-centre screen that shows a fixed list of question-and-answer pairs with no network access.
 * `initView` sets the title and back button, then builds `AdapterHelp` once over the result of
 * `getData`.
 */
package com.cyvabex.smart.ui.activity.person

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvabex.smart.R
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.ui.adapter.AdapterHelp

class HelpActivity : BaseActivity() {
    private var adapter: AdapterHelp? = null
    override fun initData() {
    }

    override fun initView() {
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "帮助中心"
        val iv_title_back = findViewById<ImageView>(R.id.iv_title_back)
        iv_title_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        val rv_help_list = findViewById<RecyclerView>(R.id.rv_help_list)
        rv_help_list.setLayoutManager(LinearLayoutManager(this))
        adapter = AdapterHelp(getData())
        // Looks up the same RecyclerView as `rv_help_list` above and gives it the adapter.
        findViewById<RecyclerView>(R.id.rv_help_list).setAdapter(adapter)
    }

    override fun layoutId(): Int {
        return R.layout.activity_help
    }

    override fun start() {
    }

    /**
     * Builds seven entries in a fixed order, each a new HashMap holding the question under "wt"
     * and the answer under "hd".
     */
    private fun getData(): MutableList<HashMap<String, String>> {
        val list: MutableList<HashMap<String, String>> = ArrayList()
        val map = HashMap<String, String>()
        // `wt` and `hd` are reused for every entry. Reassigning them later does not alter maps
        // already filled, because each map keeps the string it was given at the time of the put.
        var wt = "添加家庭成员后，家庭成员登录找不到设备？"
        var hd = "试试点击左上角的家庭名称，切换家庭试试，可能当前家庭没有设备哦。"
        map["wt"] = wt
        map["hd"] = hd
        list.add(map)
        val map1 = HashMap<String, String>()
        wt = "配网老是不成功怎么办？"
        // Multi-line answers embed "\n" in the text itself.
        hd = " 1、检查手机是否连接WiFi\n" +
            " 2、WiFi是否能正常连接网络\n" +
            " 3、连接的设备是否进入配网没模式"
        map1["wt"] = wt
        map1["hd"] = hd
        list.add(map1)
        val map2 = HashMap<String, String>()
        wt = "添加家庭成员老是不成功？"
        hd = "检查一下家庭成员有没有注册，没有注册的注册一下"
        map2["wt"] = wt
        map2["hd"] = hd
        list.add(map2)
        val map3 = HashMap<String, String>()
        wt = "设备怎么进入配网模式？"
        hd = "不同设备进入配网的方式不一样，具体的说明书上有哦，以“智能茶几”为例，连续按解锁键三次解锁，" +
            "然后长按“WiFi”直到WiFi闪烁，" +
            "WiFi闪烁说明此刻已进入配网模式，可以开始配网。"
        map3["wt"] = wt
        map3["hd"] = hd
        list.add(map3)
        val map4 = HashMap<String, String>()
        wt = "家庭成员怎么删除？"
        hd = "打开“家庭管理”，成员管理里面长按要删除的人员，根据提示进行删除。"
        map4["wt"] = wt
        map4["hd"] = hd
        list.add(map4)
        val map5 = HashMap<String, String>()
        wt = "添加的设备怎么修改设备名称？"
        hd = "打开“家庭管理”，点击相应设备根据提示修改设备名称"
        map5["wt"] = wt
        map5["hd"] = hd
        list.add(map5)
        val map6 = HashMap<String, String>()
        wt = "怎么删除已经添加的设备？"
        hd = "打开“家庭管理”，长按设备根据提示进行删除"
        map6["wt"] = wt
        map6["hd"] = hd
        list.add(map6)
        return list
    }
}
