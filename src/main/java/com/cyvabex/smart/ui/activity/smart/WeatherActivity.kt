/*
 * Lists all scene conditions returned for the shared home id and opens a detail page for the
 * chosen one. The type extra sets category. With 0, the detail page is started and this page
 * finishes; with any other value, the detail page is started for a result, which this page passes
 * straight back to its own caller. The list and adapter are rebuilt every time the condition query
 * succeeds.
 */
package com.cyvabex.smart.ui.activity.smart

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvabex.smart.R
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.ui.adapter.AdapterWeather
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.scene.SceneCondition
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

/**
 * @title 天气变化
 */
class WeatherActivity : BaseActivity() {
    private val TAG = "WeatherActivity"
    private var list: MutableList<ConditionListBean> = ArrayList()
    private var adapter: AdapterWeather? = null
    /**
     * Defaults to 0 when the page is opened without a bundle.
     */
    private var category = "0"//区分天气参数是添加还是修改

    override fun layoutId(): Int = R.layout.activity_weather

    override fun start() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "天气变化"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener {
            finish()
        }
        //接收传递过来的值
        val bundle = this.intent.extras
        if (bundle != null) {
            // A bundle that lacks the type key fails this non-null assertion.
            category = bundle.getString("type")!!
        }

        findViewById<RecyclerView>(R.id.rv_weather_list).layoutManager = LinearLayoutManager(this)

        // The query is started from initView, so the list loads once per creation rather than on
        // every resume.
        conditionList()
    }

    override fun initData() {

    }

    //查询列表
    private fun conditionList() {
        TuyaHomeSdk.getSceneManagerInstance()
            .getConditionListAll(
                UriConstant.homeId, false, object : ITuyaResultCallback<List<ConditionListBean>> {
                    override fun onSuccess(result: List<ConditionListBean>) {
                        list.clear()
                        list.addAll(result)
                        // A new adapter is created on every success, and its click handler is
                        // attached again through onClickAdapter.
                        adapter = AdapterWeather(list)
                        findViewById<RecyclerView>(R.id.rv_weather_list).adapter = adapter
                        onClickAdapter()
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        ToastUtil.show(this@WeatherActivity, errorMessage ?: "$errorCode")
                    }
                })
    }

    //适配器的点击事件
    private fun onClickAdapter() {
        adapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@WeatherActivity, WeatherContentActivity::class.java)
            val bundle = Bundle()
            // The detail page receives the whole serialized bean, along with its type and its
            // entity name as the title.
            bundle.putSerializable("bean", list[position])
            bundle.putString("type", list[position].type)
            bundle.putString("title", list[position].entityName)
            bundle.putString("category", category)//判断天气参数是添加还是修改
            intent.putExtras(bundle)
            if (category == "0") {
                startActivity(intent)
                finish()
            } else {
                startActivityForResult(intent,2000)
            }
        }
    }

    /**
     * Checks neither requestCode nor resultCode. Any returned bundle is expected to carry a
     * SceneCondition under list, which is forwarded with result code 2000 before this page closes.
     * A result without extras leaves the page open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val bundle = data?.extras
        bundle?.apply {
            val value = bundle.getSerializable("list") as SceneCondition

            val intent = Intent()
            val bundle1 = Bundle()
            bundle1.putSerializable("list", value)
            intent.putExtras(bundle1)

            setResult(2000, intent)
            finish()
        }

    }
}
