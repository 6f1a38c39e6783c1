/*
 * Shows one smart scene for editing and saves the edited version back. The scene arrives as a
 * serialized SceneBean in the launching intent and fills two lists: one for actions and one for
 * conditions. Each list is wrapped by its own adapter. Edits build up in the adapters and in the
 * name field. Only the save button copies them back into the bean and sends it to the Tuya scene
 * SDK. Actions added elsewhere arrive through EventBus, and new conditions come back through
 * onActivityResult.
 */
package com.cyvabex.smart.ui.activity.smart

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.cyvabex.smart.R
import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.ui.adapter.AdapterSmartCondition
import com.cyvabex.smart.ui.adapter.AdapterSmartDetailed
import com.cyvabex.smart.uitl.ToastUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.home.sdk.bean.scene.SceneCondition
import com.tuya.smart.home.sdk.bean.scene.SceneTask
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own click listener for the name row, the delete, action-add and condition-add
 * buttons, and routes them through onClick.
 */
class SmartDetailedActivity : BaseActivity(), View.OnClickListener {

    private val TAG: String = "SmartDetailedActivity"
    /**
     * Starts as an empty SceneBean and is replaced by the "bean" extra in initView. Save and
     * delete both read this bean's id.
     */
    private var bean: SceneBean = SceneBean()
    /**
     * Holds the edited name until save. A confirmed rename changes only this field and the label,
     * not bean.name.
     */
    private var name = ""

    /**
     * Backing list for the action adapter. It is filled once from bean.actions, and the adapter
     * changes it from then on.
     */
    private val listTask = ArrayList<SceneTask>()
    private var adapter: AdapterSmartDetailed? = null

    /**
     * Backing list for the condition adapter. It is used only when the scene arrived with a
     * non-null conditions list.
     */
    private val listCondition = ArrayList<SceneCondition>()
    private var adapterCondition: AdapterSmartCondition? = null

    override fun layoutId(): Int {
        return R.layout.activity_smart_detailed
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView, so this screen stops receiving action lists once
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        // Registers before any list exists. Lists posted before the adapter is created are passed
        // to a null adapter and dropped.
        EventBus.getDefault().register(this)

        findViewById<TextView>(R.id.tv_title).text = "功能编辑"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_right_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right_title).text = "保存"

        findViewById<TextView>(R.id.tv_right_title).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Save copies the pending name, the conditions and the actions into the bean, then
                // submits it. The bean on the server stays unchanged until modifyScene succeeds.
                bean.name = name
                // Scenes loaded without conditions keep their null conditions. In that case
                // adapterCondition was never created, so there is nothing to copy.
                if (bean.conditions != null){
                    bean.conditions = adapterCondition?.data
                }

                bean.actions = adapter?.data
                TuYaModifyScene()
            }
        })

        findViewById<RecyclerView>(R.id.rv_smart_detailed_scen_list).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rv_smart_detailed_conditions).layoutManager = LinearLayoutManager(this)



        // When extras are present, the "bean" extra must hold a SceneBean. A missing or null value
        // makes the cast throw.
        intent.extras?.let {
            bean = it.getSerializable("bean") as SceneBean
            findViewById<TextView>(R.id.tv_smart_detailed_name).text = bean.name
            name = bean.name
            listTask.addAll(bean.actions)
            adapter = AdapterSmartDetailed(listTask)
            findViewById<RecyclerView>(R.id.rv_smart_detailed_scen_list).adapter = adapter

            // A null conditions list hides the condition header and leaves adapterCondition null.
            // Conditions picked later in onActivityResult are then dropped by the safe calls.
            if (bean.conditions == null) {
                findViewById<LinearLayout>(R.id.ll_smart_detailed_title).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_smart_detailed_title).visibility = View.VISIBLE

                listCondition.addAll(bean.conditions)
                adapterCondition = AdapterSmartCondition(listCondition)
                findViewById<RecyclerView>(R.id.rv_smart_detailed_conditions).adapter = adapterCondition
            }

            // Listeners are attached only inside this block, because both adapters are created
            // here.
            adapterOnClick()
        }

        findViewById<LinearLayout>(R.id.ll_smart_detailed_name).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_smart_detailed_delete).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_smar_detailed_scen_qr).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_smar_detailed_scen_tj).setOnClickListener(this)


    }

    /**
     * 适配器点击
     */
    private fun adapterOnClick() {
        // Both adapters use the same child view id as their delete button, so one id is handled in
        // each listener.
        adapter?.addChildClickViewIds(R.id.tv_adapter_smart_detailed_sc)
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_adapter_smart_detailed_sc -> {
                        // Keeps at least one action. With 2 items a tap removes the item at
                        // position, leaving 1. With 1 item the tap only shows a toast.
                        if (this@SmartDetailedActivity.adapter!!.data.size > 1) {
                            this@SmartDetailedActivity.adapter!!.remove(this@SmartDetailedActivity.adapter!!.data[position])
                        } else {
                            ToastUtil.show(this@SmartDetailedActivity, "最后一项不能删除")
                        }

                    }
                }
            }
        })

        adapterCondition?.addChildClickViewIds(R.id.tv_adapter_smart_detailed_sc)
        adapterCondition?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_adapter_smart_detailed_sc -> {
                        // Same rule for conditions: the last remaining condition cannot be
                        // removed.
                        if (this@SmartDetailedActivity.adapterCondition!!.data.size > 1) {
                            this@SmartDetailedActivity.adapterCondition!!.remove(this@SmartDetailedActivity.adapterCondition!!.data[position])
                        } else {
                            ToastUtil.show(this@SmartDetailedActivity, "最后一项不能删除")
                        }

                    }
                }
            }
        })
    }

    /**
     * Delivered on the main thread for any List<SceneTask> posted to the default bus. Each list is
     * appended to the current actions, so posting the same tasks twice adds them twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBusSceneTask(list: List<SceneTask>) {
        adapter?.addData(list)
        adapter?.notifyDataSetChanged()

        Log.e(TAG, "receiveEventBusSceneTask==============>我在这里了" + adapter?.data?.size)
    }

    /**
     * Sends the whole bean, including its id, to the SDK. On success it posts the String "true" to
     * the bus and closes the screen. On error it shows the SDK message and stays open, so the
     * edits can be saved again.
     */
    private fun TuYaModifyScene() {
        TuyaHomeSdk.newSceneInstance(bean.id).modifyScene(bean, object : ITuyaResultCallback<SceneBean> {
            override fun onSuccess(sceneBean: SceneBean) {
                ToastUtil.show(this@SmartDetailedActivity, "编辑成功")
                EventBus.getDefault().post("true")
                finish()
            }

            override fun onError(errorCode: String, errorMessage: String) {
                ToastUtil.show(this@SmartDetailedActivity, errorMessage)

            }
        })
    }

    /**
     * Dispatches the clicks registered at the end of initView.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_smart_detailed_name -> {
                XPopup.Builder(this)
                        .asInputConfirm("编辑名称", "请输入新的名称", object : OnInputConfirmListener {
                            override fun onConfirm(text: String?) {
                                // An empty input is ignored, so the name keeps its last value. The
                                // text is asserted non-null before its length is read.
                                if (text!!.length > 0) {
                                    name = text
                                    findViewById<TextView>(R.id.tv_smart_detailed_name).text = name
                                }
                            }
                        }).show()
            }
            R.id.tv_smart_detailed_delete -> {
                XPopup.Builder(this)
                        .asConfirm("确认删除？", "确认删除" + bean.name + "?", object : OnConfirmListener {
                            override fun onConfirm() {

                                // The delete request is sent and the screen closes at once. This
                                // method does not wait for a result.
                                TuYaApiService.TuYaDeleteScene(bean.id)
                                finish()
                            }

                        })
                        .show()
            }
            R.id.tv_smar_detailed_scen_qr -> {
                // Opens SmartSetActivity with category "3" through a plain startActivity, so no
                // result returns through onActivityResult.
                val intent = Intent(this, SmartSetActivity::class.java)
                val bundle = Bundle()
                bundle.putString("category", "3")
                intent.putExtras(bundle)
                startActivity(intent)
            }

            // The bottom list maps choice 0 to WeatherActivity with request 2000, and choice 1 to
            // SmartTimeActivity with request 1000. onActivityResult branches on those two codes.
            R.id.tv_smar_detailed_scen_tj -> {
                XPopup.Builder(this)
                        .asBottomList(null, arrayOf("气象变化时", "定时"),
                                object : OnSelectListener {
                                    override fun onSelect(position: Int, text: String?) {
                                        when (position) {
                                            0 -> {
                                                val intent = Intent(this@SmartDetailedActivity, WeatherActivity::class.java)
                                                val bundle = Bundle()
                                                bundle.putString("type", "1")
                                                intent.putExtras(bundle)
                                                startActivityForResult(intent, 2000)
                                            }
                                            1 -> {
                                                val intent = Intent(this@SmartDetailedActivity, SmartTimeActivity::class.java)
                                                val bundle = Bundle()
                                                bundle.putBoolean("type", false)
                                                intent.putExtras(bundle)
                                                startActivityForResult(intent, 1000)
                                            }
                                        }
                                    }
                                })
                        .show()

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts on any returned intent that has extras, whatever its resultCode. Other request
        // codes fall through untouched.
        data?.extras?.let {
            when (requestCode) {
                1000 -> {
                    val content = it.getString("content")
                    val time = it.getString("time")
                    // Both "content" and "time" must be present. TuYaApiService.conditionList
                    // turns them into the condition or conditions that are appended.
                    adapterCondition?.addData(TuYaApiService.conditionList(content!!, time!!))
                    adapterCondition?.notifyDataSetChanged()
                }
                2000 -> {
                    // The weather screen returns a single SceneCondition under the key "list". It
                    // is appended to the existing conditions.
                    val condition = it.getSerializable("list") as SceneCondition
                    adapterCondition?.addData(condition)
                    adapterCondition?.notifyDataSetChanged()
                }
            }
        }
    }

}
