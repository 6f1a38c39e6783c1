/*
 * Lets the user link the device and data point passed in the launch extras with a data point on
 * another device in the same home, by saving a two-member multi-control group under a name the
 * user enters. initData must run first, because it obtains the SDK multi-control instance that
 * getDev and saveDevice use. getDev fills the shared list with the home's other devices and builds
 * the adapter on its first success. Tapping a row opens a list of that row's data points. The
 * chosen device and data point go into mDevIdItem and dpIdItem, which saveDevice pairs with mDevId
 * and dpId.
 */
package com.cyvabex.smart.ui.activity.person

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvabex.smart.R
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.mvp.model.bean.MoreControlContentBean
import com.cyvabex.smart.ui.adapter.AdapterMoreControl
import com.cyvabex.smart.ui.adapter.AdapterMoreControl1
import com.cyvabex.smart.uitl.ToastUtil
import com.lxj.xpopup.XPopup
import com.tuya.smart.android.device.api.ITuyaDeviceMultiControl
import com.tuya.smart.android.device.bean.MultiControlBean
import com.tuya.smart.android.device.bean.MultiControlDataPointsBean
import com.tuya.smart.android.device.bean.MultiControlDevInfoBean
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.api.ITuyaDataCallback

class MoreControlContent1Activity : BaseActivity() {
    private var iTuyaDeviceMultiControl: ITuyaDeviceMultiControl? = null
    private var adapter: AdapterMoreControl? = null
    private var adapter1: AdapterMoreControl1? = null
    private var mDevId: String = ""
    private var dpId: String = ""
    /**
     * Device and data point picked from the list. They are set only in the row click handler, and
     * saveDevice reads whatever they hold at that moment.
     */
    private var mDevIdItem: String = ""
    private var dpIdItem: Int = 0
    private var listDevItem: MutableList<MoreControlContentBean> = mutableListOf()
    /**
     * Other devices in the home. The list is cleared and refilled in place on each getDev success
     * and handed to AdapterMoreControl when the adapter is built.
     */
    private val list: MutableList<MultiControlDevInfoBean> = mutableListOf()
    fun getList(): MutableList<MultiControlDevInfoBean> {
        return list
    }

    override fun layoutId(): Int {
        return R.layout.activity_more_control_content
    }

    override fun initData() {
        iTuyaDeviceMultiControl = TuyaHomeSdk.getDeviceMultiControlInstance()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "添加多控设备"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_more_control_content_list1).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_more_control_content_list).layoutManager = GridLayoutManager(this, 4)
        val bundle = intent.extras
        // When extras exist, both keys are required because !! throws if either is null. dpId must
        // hold an integer string, since saveDevice converts it with toInt().
        if (bundle != null) {
            mDevId = bundle.getString("devId")!!
            dpId = bundle.getString("dpId")!!
        }
        getDev()
        // This button saves straight away with the current mDevIdItem and dpIdItem, without going
        // through the row popup.
        findViewById<Button>(R.id.bt_more_control_content_ok).setOnClickListener {
            XPopup.Builder(this).asInputConfirm("多控组名称", "请给多控组设置一个名称！") { text -> saveDevice(text) }.show()
        }
    }

    private fun adapterOnClick() {
        // The empty-state text shows only when no other device came back.
        if (list.size > 0) {
            findViewById<TextView>(R.id.tv_more_control_content).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_more_control_content).visibility = View.VISIBLE
        }
        adapter = AdapterMoreControl(list)
        findViewById<RecyclerView>(R.id.rv_more_control_content_list1).adapter = adapter
        // The listener is attached once, when the adapter is first built. Later refreshes reuse
        // it.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            val dpNames:MutableList<String> = mutableListOf()
            val datapointsLists: List<MultiControlDataPointsBean> = list[position].datapoints
            listDevItem.clear()
            // Only data points with a non-empty name are offered in the popup.
            for(item in datapointsLists){
                val name= item.name
                if(name.isNotEmpty()) dpNames.add(name)
            }
            val builder = XPopup.Builder(this).offsetY(200)
            // position is the clicked device, index the chosen data point among the named ones
            builder .asBottomList(null, dpNames.toTypedArray()) { index, text ->
                    mDevIdItem = list[position].devId
                    dpIdItem = datapointsLists.filter { it.name.isNotEmpty() }[index].dpId
                    XPopup.Builder(this).asInputConfirm("多控组名称", "请给多控组设置一个名称！") { text -> saveDevice(text) }.show()
                }.show()
        }
    }

    private fun getDev() {
        // Lists the devices in the home given by UriConstant.homeId. The !! throws if initData has
        // not run.
        iTuyaDeviceMultiControl!!.getMultiControlDeviceList(UriConstant.homeId, object : ITuyaDataCallback<ArrayList<MultiControlDevInfoBean>?> {
            override fun onSuccess(result: ArrayList<MultiControlDevInfoBean>?) {
                list.clear()
                for (mDev in result!!) {
                    // Leaves out the device this screen was opened for. For example, results A, B,
                    // C with mDevId B keep only A and C.
                    if (mDev.devId != mDevId) list.add(mDev)
                }
                // The first success builds the adapter and its click handling. Later successes
                // only notify the existing adapter.
                if (adapter == null) {
                    adapterOnClick()
                } else adapter!!.notifyDataSetChanged()
            }

            override fun onError(errorCode: String, errorMessage: String) {
                ToastUtil.show(this@MoreControlContent1Activity, errorMessage)
            }
        })
    }

    /**
     * Builds a group with the entered name and groupType 1. It holds two enabled entries, the
     * picked device first and the launching device second.
     */
    private fun saveDevice(text: String) {
        val multiControlBean = MultiControlBean()
        multiControlBean.groupName = text
        multiControlBean.groupType = 1

        val groupDetails:MutableList<MultiControlBean.GroupDetailBean> =  mutableListOf()
        val groupDetailBean = MultiControlBean.GroupDetailBean()
        groupDetailBean.setDevId(mDevIdItem);//String devId;
        groupDetailBean.setDpId(dpIdItem);
        groupDetailBean.setEnable(true);//boolean enable
        groupDetails.add(groupDetailBean);

        val groupDetailBean1 = MultiControlBean.GroupDetailBean()
        groupDetailBean1.setDevId(mDevId);//String devId;
        groupDetailBean1.setDpId(dpId.toInt());
        groupDetailBean1.setEnable(true);//boolean enable
        groupDetails.add(groupDetailBean1);
        multiControlBean.setGroupDetail(groupDetails);


        iTuyaDeviceMultiControl?.saveDeviceMultiControl(UriConstant.homeId, multiControlBean,
                object : ITuyaResultCallback<MultiControlBean?> {
                    // On success, closes the screen. On error, shows the message and stays open,
                    // so the user can try again.
                    override fun onSuccess(result: MultiControlBean?) {
                        ToastUtil.show(this@MoreControlContent1Activity, "成功")
                        finish()
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        ToastUtil.show(this@MoreControlContent1Activity, errorMessage)
                    }
                })
    }

    override fun start() {}
}
