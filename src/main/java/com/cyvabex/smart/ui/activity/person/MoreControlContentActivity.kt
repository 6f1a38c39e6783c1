/*
 * Shows the multi-control groups linked to one device data point and lets the user rename or
 * delete them. initView reads devId and dpId from the launch extras, initData gets the SDK
 * multi-control instance, and onResume queries the link info whenever a device id is present. The
 * list therefore reloads each time the page returns to the foreground, including after the add
 * page closes. The query fills the shared list with at most one group, creating the adapter and
 * its click handlers on the first load and only notifying the adapter afterwards. Item taps and
 * long presses go through saveDevice, which saves the group and then queries again.
 */
package com.cyvabex.smart.ui.activity.person

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvabex.smart.R
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.ui.adapter.AdapterMoreControlContent1
import com.cyvabex.smart.uitl.ToastUtil
import com.lxj.xpopup.XPopup
import com.tuya.smart.android.device.api.ITuyaDeviceMultiControl
import com.tuya.smart.android.device.bean.MultiControlBean
import com.tuya.smart.android.device.bean.MultiControlLinkBean
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.api.ITuyaDataCallback

/**
 * @title 多控动作执行页面
 */
class MoreControlContentActivity : BaseActivity() {
    //设备id
    private var mDevId = ""

    //DP
    private var dpId = ""

    //多控动作执行对象
    private var iTuyaDeviceMultiControl: ITuyaDeviceMultiControl? = null

    //适配器
    private var adapter: AdapterMoreControlContent1? = null

    //集合
    private val list: MutableList<MultiControlLinkBean.MultiGroupBean> = ArrayList()

    override fun layoutId(): Int = R.layout.activity_more_control_content

    override fun start() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "多控列表"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_right_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right_title).text = "添加"
        findViewById<TextView>(R.id.tv_right_title).setOnClickListener {
            // The add page receives the same devId and dpId keys this page was launched with, and
            // onResume reloads the list when it closes.
            val intent = Intent(this@MoreControlContentActivity, MoreControlContent1Activity::class.java)
            val bundle = Bundle()
            bundle.putString("devId", mDevId)
            bundle.putString("dpId", dpId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        findViewById<RecyclerView>(R.id.rv_more_control_content_list1).layoutManager = LinearLayoutManager(this)

        //接收数据
        val bundle = intent.extras
        if (bundle != null) {
            // Both extras are asserted non-null, so a bundle without devId or dpId throws here;
            // with no bundle at all both stay empty and onResume skips the query.
            mDevId = bundle.getString("devId")!!
            dpId = bundle.getString("dpId")!!
        }
    }

    override fun initData() {
        //创建实例
        iTuyaDeviceMultiControl = TuyaHomeSdk.getDeviceMultiControlInstance()
    }

    override fun onResume() {
        super.onResume()

        // An empty device id skips the query, leaving the list and the hint text untouched.
        if(mDevId.length > 0){
            //查询多控内容
            queryLinkInfoByDp()
        }
    }

    //查询多控内容
    private fun queryLinkInfoByDp(){
        iTuyaDeviceMultiControl!!.queryLinkInfoByDp(mDevId,dpId,object : ITuyaDataCallback<MultiControlLinkBean>{
            override fun onSuccess(result: MultiControlLinkBean) {
                // The result carries a single multiGroup, so the list is cleared and refilled with
                // zero or one entry on every query; a null group leaves it empty.
                list.clear()
                result.multiGroup?.let {
                    list.add(it)
                }

                // The adapter is built once around this same list object, so later queries only
                // change the list's contents and notify the adapter.
                if(adapter == null){
                    adapterOnClick()
                }else{
                    adapter!!.notifyDataSetChanged()
                }

                // An empty list shows a hint telling the user to add a multi-control from the top
                // right; otherwise the hint is hidden.
                if(list.size > 0){
                    findViewById<TextView>(R.id.tv_more_control_content).visibility = View.GONE
                }else{
                    findViewById<TextView>(R.id.tv_more_control_content).text = "暂无设置多控，请点击右上角添加！"
                    findViewById<TextView>(R.id.tv_more_control_content).visibility = View.VISIBLE
                }
            }

            override fun onError(errorCode: String, errorMessage: String) {
                ToastUtil.show(this@MoreControlContentActivity,errorMessage)
            }

        })
    }

    //点击事件
    private fun adapterOnClick() {
        adapter = AdapterMoreControlContent1(list)
        findViewById<RecyclerView>(R.id.rv_more_control_content_list1).adapter = adapter
        // A tap opens an input dialog and saves the typed text as the group's new name, keeping
        // the group's members.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            XPopup.Builder(this)
                .asInputConfirm("更新名称", "请输入新的名称") { text ->
                    saveDevice(text, position, false)
                }
                .show()
        }
        // A long press asks for confirmation and then saves with the current name and the delete
        // flag. Returning true consumes the long press, so no tap follows it.
        adapter!!.setOnItemLongClickListener { adapter, view, position ->
            val groupName = list[position].groupName
            XPopup.Builder(this)
                .asConfirm("是否删除？", "是否删除" + list[position].groupName + "多空组？删除后无法恢复！"
                ) { saveDevice(groupName, position, true) }
                .show()
            true
        }
    }

    //保存修改，type true为删除，false为修改
    private fun saveDevice(name: String, position: Int, type: Boolean) {
        // The group's id is copied so the save applies to the existing group; groupType is always
        // 1 here.
        val value = MultiControlBean()
        value.groupName = name
        value.groupType = 1
        value.id = list[position].id
        val groupDetails: MutableList<MultiControlBean.GroupDetailBean> = ArrayList()
        // For a rename, every detail is copied with its id, device, dp and enabled flag; for a
        // delete, groupDetail is sent empty. For example, renaming a group with two details to X
        // saves name X with both details, while deleting it sends the old name and no details.
        if (!type) {
            for (detail in this.list[position].groupDetail) {
                val value1 = MultiControlBean.GroupDetailBean()
                value1.id = detail.id
                value1.devId = detail.devId
                value1.dpId = detail.dpId
                value1.setEnable(detail.isEnabled)
                groupDetails.add(value1)
            }
        }
        value.groupDetail = groupDetails
        // The group is saved under the shared home id, and on success the list is queried again so
        // the page reflects the change.
        iTuyaDeviceMultiControl?.saveDeviceMultiControl(
            UriConstant.homeId,
            value,
            object : ITuyaResultCallback<MultiControlBean?> {
                override fun onSuccess(result: MultiControlBean?) {
                    ToastUtil.show(this@MoreControlContentActivity, "修改成功")

                    //查询多控内容
                    queryLinkInfoByDp()
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    ToastUtil.show(this@MoreControlContentActivity, errorMessage)
                }
            })
    }
}
