/*
 * Lets the user pick data-point values for one device and turns them into scene tasks. initView
 * reads the device id, category and name from the launching intent. SmartFunction then loads
 * either the condition list or the task operation list, and dataList shows it. Tapping an item
 * opens a choice list or a numeric input dialog, and the choice is recorded in tasks, keyed by
 * dpId. The title's right button then either creates a whole scene with createScene or, for
 * category 3, posts only the built SceneTask list over EventBus; both paths close the activity on
 * completion.
 */
package com.cyvabex.smart.ui.activity.smart

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cyvabex.smart.R
import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.mvp.model.bean.OperatorBean
import com.cyvabex.smart.ui.adapter.AdapterSmartFunction
import com.cyvabex.smart.uitl.AppUtils
import com.cyvabex.smart.uitl.ToastUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.home.sdk.bean.scene.SceneCondition
import com.tuya.smart.home.sdk.bean.scene.SceneTask
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

import kotlinx.android.synthetic.main.activity_smart_set.*

import org.greenrobot.eventbus.EventBus

class SmartFunctionActivity : BaseActivity() {

    private var TAG = "SmartFunctionActivity"
    private var adapter: AdapterSmartFunction? = null
    private var devId = ""
    private var max = 0
    private var min = 0
    private var name = ""
    /**
     * Backing data for the adapter; XPopupDialog also reads item names from it by position, so it
     * must stay in the same order as the adapter data.
     */
    private val list: MutableList<TaskListBean> = mutableListOf()
    /**
     * valueArray, stringArray and stringKeyArray are parallel lists rebuilt on every item tap:
     * index n in all three describes one option (value to send, label shown, dpId it belongs to).
     */
    private var valueArray: MutableList<Any> = mutableListOf()
    private var stringArray: MutableList<String> = mutableListOf()
    private var stringKeyArray: MutableList<String> = mutableListOf()
    private val operatorList: MutableList<OperatorBean> = mutableListOf()
    private var sceneBean: SceneBean = SceneBean()
    /**
     * Accumulates the user's choices across items as dpId to value; choosing again for the same
     * dpId overwrites the earlier value, so each dpId yields at most one task on save.
     */
    private var tasks: HashMap<String, Any> = HashMap()
    /**
     * Rebuilt from tasks on each save by smartFunctionOk or smartFunctionMessage.
     */
    private var listTask: ArrayList<SceneTask> = ArrayList<SceneTask>()
    private var content = ""
    private var time = ""
    private var nameTime = ""
    private var category = "0" //0取条件功能列表，其他取动作功能列表，3时只回传动作

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_smart_set
    }

    override fun initView() {
        tv_title.text = "设置功能"
        tv_right_title.visibility = View.VISIBLE
        tv_right_title.setOnClickListener {
            //下发保存
            if (category != "3") smartFunctionOk() else smartFunctionMessage()
        }
        iv_title_back.setOnClickListener {
            finish()
        }
        rv_snart_set_list.layoutManager = LinearLayoutManager(this)
        // A missing bundle shows a toast and closes the screen; a bundle without devId, category
        // or name throws on the non-null assertions.
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            devId = bundle.getString("devId")!!
            category = bundle.getString("category")!!
            name = bundle.getString("name")!!
            Log.e(TAG, "============>$time/$content$category")
            when (category) {
                "1" -> {
                    // Only category 1 brings a prebuilt condition, which smartFunctionOk later
                    // adds as the scene's sole condition.
                    sceneCondBean = bundle.getSerializable("list") as SceneCondition
                }
                "2" -> {
                    // Both strings are passed later to TuYaApiService.conditionList to build the
                    // scene condition for category 2.
                    time = bundle.getString("time")!!
                    content = bundle.getString("content")!!
                }
            }

            SmartFunction()
        } else {
            ToastUtil.show(this, "未获取到设备，请重新获取")
            finish()
        }

    }

    private fun SmartFunction() {

        // Only category 0 loads condition operations; every other category, including 3, loads
        // task operations, and both callbacks feed the same dataList.
        if (category == "0") TuyaHomeSdk.getSceneManagerInstance()
            .getDeviceConditionOperationList(
                devId,
                object : ITuyaResultCallback<List<TaskListBean>> {
                    override fun onSuccess(result: List<TaskListBean>) {
                        dataList(result)
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        ToastUtil.show(this@SmartFunctionActivity, errorMessage)
                    }
                }) else TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskOperationList(devId,
            object : ITuyaResultCallback<List<TaskListBean>> {
                override fun onSuccess(result: List<TaskListBean>) {
                    dataList(result)
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    ToastUtil.show(this@SmartFunctionActivity, errorMessage)
                }
            })

    }

    /**
     * Each load replaces the adapter, and a click handler is attached to it.
     */
    private fun dataList(result: List<TaskListBean>) {
        list.clear()
        list.addAll(result)
        adapter = AdapterSmartFunction(list)
        rv_snart_set_list.adapter = adapter
        adapter?.setOnItemClickListener(
            OnItemClickListener { _, view, i ->
                valueArray.clear()
                stringArray.clear()
                stringKeyArray.clear()

                val type: String? = adapter!!.data[i].type

                // Non-value items are enumerations: each tasks entry key becomes the value to send
                // and the entry value its label, so the list dialog shows labels but stores keys.
                if (type != "value") {
                    for (entry in adapter!!.data[i].tasks.entries) {
                        val key = entry.key
                        val data = entry.value
                        valueArray.add(key)
                        stringArray.add(data)
                        stringKeyArray.add(adapter!!.data[i].dpId.toString())
                        Log.e(TAG, "SmartFunction=====>$key/$data")
                    }
                    //for循环结束
                    XPopupDialog(i, view, false)
                } else {
                    min = adapter!!.data[i].valueSchemaBean.min
                    max = adapter!!.data[i].valueSchemaBean.max
                    // Builds one option per integer in the inclusive range, e.g. min 0 and max 100
                    // give 101 entries, all tagged with the same dpId; if min exceeds max the
                    // lists stay empty.
                    for (j in min..max) {
                        stringArray.add(j.toString())
                        valueArray.add(j)
                        stringKeyArray.add(adapter!!.data[i].dpId.toString())
                    }

                    XPopupDialog(i, view, true)
                }
            })

    }

    /**
     * type true opens a numeric input bounded by min and max; false opens a pick list over
     * stringArray.
     */
    private fun XPopupDialog(pos: Int, itemView: View, type: Boolean) {
        if (type) {
            val builder = XPopup.Builder(this)
            builder.asInputConfirm(
                "请输入${list[pos].name}", "范围${min}到${max}",
                object : OnInputConfirmListener {
                    override fun onConfirm(text: String) {
                        if (AppUtils.isNumeric(text)) {
                            val value = text.toInt()

                            // Maps the entered value to its index in the range-built lists, e.g.
                            // min 10, max 30, input 25 gives index 15; since every entry carries
                            // the same dpId, the index only has to be within bounds.
                            if (value in min..max) {
                                val i = value - min
                                tasks[stringKeyArray[i]] = value
                                Log.e(TAG, "=============>${stringKeyArray[i]}/${i}")
                                // Only the tapped row's view text changes; the adapter data is
                                // left as it was.
                                itemView.findViewById<TextView>(R.id.tv_adapter_smart_title1).text =
                                    text
                            } else {
                                ToastUtil.show(this@SmartFunctionActivity, "输入的值超出范围")
                            }

                        } else {
                            ToastUtil.show(this@SmartFunctionActivity, "请输入数字")
                        }
                    }
                }).show()
        } else {
            val builder = XPopup.Builder(this)
            // The chosen position indexes all three parallel lists, so they must have been filled
            // together by the same click.
            builder.asCenterList(
                "请选择一项", stringArray.toTypedArray()
            ) { position, text ->
                tasks[stringKeyArray[position]] = valueArray[position]
                Log.e(
                    TAG,
                    "XPopupDialog=============>" + valueArray[position].toString() + "/" + stringKeyArray[position]
                )
                itemView.findViewById<TextView>(R.id.tv_adapter_smart_title1).text = text
            }.show()
        }
    }

    private fun smartFunctionOk() {//保存
        listTask.clear()
        // One DP task per recorded dpId, each created for the single devId of this screen.
        for (entry in tasks.entries) {
            val map: MutableMap<String, Any> = java.util.HashMap()
            val map1: MutableMap<String, Any> = java.util.HashMap()
            val list: MutableList<Any?> = java.util.ArrayList()
            map[entry.key] = entry.value
            list.add(entry.key)
            list.add(entry.value)
            map1[entry.key] = list
            val sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, map)
            listTask.add(sceneTask)
        }

        // Category 1 and 2 each add one condition; any other category leaves the condition list
        // empty.
        val list: ArrayList<SceneCondition> = ArrayList<SceneCondition>()
        when (category) {
            "1" -> {
                list.add(sceneCondBean)
            }

            "2" -> {
                val weatherCondition = TuYaApiService.conditionList(content, time)
                list.add(weatherCondition)
            }

        }


        // The scene goes to the home in UriConstant.homeId under the name passed in the intent,
        // with the conditions and tasks built above.
        TuyaHomeSdk.getSceneManagerInstance()
            .createScene(UriConstant.homeId, name, true, "", list, listTask, 1,
                object : ITuyaResultCallback<SceneBean> {
                    override fun onSuccess(result: SceneBean) {
                        ToastUtil.show(this@SmartFunctionActivity, "创建成功")
                        // When the returned scene is not enabled, an enable request is sent and
                        // the "true" event is not posted here; in both branches the activity
                        // finishes.
                        if (!result.isEnabled) {
                            TuYaApiService.enableScene(result.id, true)
                        } else {
                            EventBus.getDefault().post("true")
                        }
                        finish()
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        ToastUtil.show(this@SmartFunctionActivity, errorMessage)
                    }
                })
    }

    /**
     * Stays an empty SceneCondition unless category 1 supplied one through the intent.
     */
    var sceneCondBean = SceneCondition()

    /**
     * Category 3 path: builds the same DP tasks as smartFunctionOk, but also sets actionDisplayNew
     * to dpId mapped to [dpId, value as text]. It then hands the list to an EventBus subscriber
     * instead of creating a scene.
     */
    private fun smartFunctionMessage() {

        listTask.clear()
        for (entry in tasks.entries) {
            val map: MutableMap<String, Any> = java.util.HashMap()
            val map1: MutableMap<String, List<String>> = java.util.HashMap()
            val list: MutableList<String> = java.util.ArrayList()
            map[entry.key] = entry.value
            list.add(entry.key)
            list.add(entry.value.toString())
            map1[entry.key] = list
            val sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, map)
            sceneTask.actionDisplayNew = map1
            listTask.add(sceneTask)
        }

        EventBus.getDefault().post(listTask)
        finish()

    }

    override fun initData() {

    }

}
