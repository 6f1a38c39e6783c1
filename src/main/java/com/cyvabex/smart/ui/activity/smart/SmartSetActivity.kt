/*
 * Lets the user pick a device for a scene and forwards the choice to SmartFunctionActivity.
 * initView reads the "category" extra and the data that comes with it into the fields. It then
 * calls tuYaTaskDevList, which asks the Tuya scene manager for either task devices or condition
 * devices of UriConstant.homeId. On success the devices are shown through AdapterHome. A tap
 * builds a Bundle from the tapped device's devId plus the stored category, name and that
 * category's extras. The fields are shared between initView and the click handlers, so a tap
 * forwards whatever they hold at that moment.
 */
package com.cyvabex.smart.ui.activity.smart

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cyvabex.smart.R
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.ui.adapter.AdapterHome
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.scene.SceneCondition
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.bean.DeviceBean

class SmartSetActivity : BaseActivity() {
    /**
     * Set only once a device list arrives; the click handlers read the tapped device back from its
     * data.
     */
    var adapter : AdapterHome?=null
    /**
     * Backing list handed to AdapterHome; it is cleared and refilled on each successful fetch.
     */
    var list: MutableList<DeviceBean>  = ArrayList()
    var TAG = SmartSetActivity::class.java.simpleName
    var content = ""
    var time = ""
    var name = ""
    /**
     * Stays "0" when the activity starts without extras, and in that case initView never requests
     * a device list, so the screen stays empty.
     */
    var category = "0"
    /**
     * Replaced by the "list" extra for category "1" and forwarded under the same key when a device
     * is tapped.
     */
    var conditions = SceneCondition()
    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "选择设备"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        val rv_snart_set_list = findViewById<RecyclerView>(R.id.rv_snart_set_list)
        rv_snart_set_list.layoutManager = LinearLayoutManager(this)
        val bundle = intent.extras

        if(bundle!=null) {
            // Throws if extras exist but lack "category". Any value other than "1" or "2" loads
            // condition devices instead of task devices.
            category = bundle.getString("category")!!
            // "1" carries a scene condition, "2" carries the timer data from SmartTimeActivity
            when(category){
                "1"->{
                    tuYaTaskDevList(true)
                     // The click handlers read conditions only when a device is tapped, so
                     // assigning it after the request starts still forwards the received value.
                     conditions = bundle.getSerializable("list") as SceneCondition
                }
                "2"->{
                    tuYaTaskDevList(true)
                    // Each of these three lookups throws if its key is missing. SmartTimeActivity
                    // puts all three whenever it sends category "2".
                    content = bundle.getString("content")!!
                    name = bundle.getString("name")!!
                    time = bundle.getString("time")!!
                }
                else->
                    tuYaTaskDevList(false)
            }
        }
    }
    /**
     * true calls getTaskDevList and false calls getConditionDevList. The two success handlers are
     * otherwise identical, so any change to the click flow has to be made in both.
     */
    fun tuYaTaskDevList(taskDevices:Boolean){
        if(taskDevices) {
            TuyaHomeSdk.getSceneManagerInstance().getTaskDevList(UriConstant.homeId, object : ITuyaResultCallback<List<DeviceBean>> {
                override fun onSuccess(result: List<DeviceBean>) {
                    list.clear()
                    list.addAll(result)
                    // A fresh adapter is built on each success, replacing any earlier adapter and
                    // its click listener.
                    adapter = AdapterHome(list)
                    val rv_snart_set_list = findViewById<RecyclerView>(R.id.rv_snart_set_list)
                    rv_snart_set_list.adapter = adapter
                    adapter!!.setOnItemClickListener(object :OnItemClickListener{
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                            Log.e(TAG,"======>"+name)
                            // The name is taken from the tapped device, unless the timer extras
                            // (category "2") brought one.
                            if(category!="2"){
                                name = this@SmartSetActivity.adapter!!.data.get(position).name
                            }
                            Log.e(TAG,"======>"+name)
                            val bundle = Bundle()

                            val intent = Intent(this@SmartSetActivity, SmartFunctionActivity::class.java)
                            // position indexes the adapter's data, which is the list filled just
                            // above.
                            bundle.putString("devId", this@SmartSetActivity.adapter!!.data.get(position).devId)
                            bundle.putString("category",category)
                            bundle.putString("name",name)
                            // For any category other than "1" and "2", the bundle carries only
                            // devId, category and name.
                            when(category) {
                                "1" -> {
                                    bundle.putSerializable("list",conditions)
                                }
                                "2" -> {
                                    bundle.putString("content",content)
                                    bundle.putString("time",time)
                                }
                            }
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    })
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    // On failure only a toast is shown. If no fetch has succeeded yet, the
                    // RecyclerView has no adapter.
                    ToastUtil.show(this@SmartSetActivity, errorMessage)
                }
            })
        }else{
            // Reached for any category other than "1" and "2"; the handler below mirrors the task
            // branch.
            TuyaHomeSdk.getSceneManagerInstance().getConditionDevList(UriConstant.homeId, object : ITuyaResultCallback<List<DeviceBean>> {
                override fun onSuccess(result: List<DeviceBean>) {
                    list.clear()
                    list.addAll(result)
                    adapter = AdapterHome(list)
                    val rv_snart_set_list = findViewById<RecyclerView>(R.id.rv_snart_set_list)
                    rv_snart_set_list.adapter = adapter
                    adapter!!.setOnItemClickListener(object :OnItemClickListener{
                        override fun onItemClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {
                            Log.e(TAG,"======>"+name)
                            // As in the task branch, a name that came with the timer extras is
                            // kept instead of the device name.
                            if(category!="2"){
                                name = this@SmartSetActivity.adapter!!.data.get(position).name
                            }
                            Log.e(TAG,"======>"+name)
                            val bundle = Bundle()

                            val intent = Intent(this@SmartSetActivity, SmartFunctionActivity::class.java)
                            bundle.putString("devId", this@SmartSetActivity.adapter!!.data.get(position).devId)
                            bundle.putString("category",category)
                            bundle.putString("name",name)
                            when(category) {
                                "1" -> {
                                    bundle.putSerializable("list",conditions)
                                }
                                "2" -> {
                                    bundle.putString("content",content)
                                    bundle.putString("time",time)
                                }
                            }
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    })
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    ToastUtil.show(this@SmartSetActivity, errorMessage)
                }
            })
        }
    }
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
        if (data != null) {
            val bundle = data.extras
        }
    }
    override fun layoutId(): Int = R.layout.activity_smart_set
    override fun start() {

    }

    override fun initData() {

    }
}
