/*
 * Shows the current home's multi-control devices and opens the SDK's multi-control screen for
 * whichever one is tapped. initView obtains the SDK multi-control instance and then calls getDev,
 * which loads the list for UriConstant.homeId. The results are copied into the shared list,
 * creating the adapter on the first load and notifying it on later ones. deviceDpInfoList loads a
 * device's datapoints, offers the named ones in a bottom list, and opens
 * MoreControlContentActivity with the chosen devId and dpId.
 */
package com.cyvabex.smart.ui.activity.person

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvabex.smart.R
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.ui.adapter.AdapterMoreControlContent
import com.cyvabex.smart.uitl.ToastUtil
import com.lxj.xpopup.XPopup
import com.tuya.smart.android.device.api.ITuyaDeviceMultiControl
import com.tuya.smart.android.device.bean.DeviceDpInfoBean
import com.tuya.smart.android.device.bean.MultiControlDevInfoBean
import com.tuya.smart.control.ControlManager
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.ITuyaDataCallback

class MoreControlActivity : BaseActivity() {

    private val TAG = "MoreControlActivity"

    /**
     * The adapter holds this same list instance, so refilling it and calling notifyDataSetChanged
     * is enough to refresh the view.
     */
    val list: MutableList<MultiControlDevInfoBean> = ArrayList()
    private var adapter: AdapterMoreControlContent? = null

    /**
     * Set in initView before getDev runs; getDev dereferences it with !!, so that order must hold.
     */
    private var iTuyaDeviceMultiControl: ITuyaDeviceMultiControl? = null
    /**
     * Holds the id of the most recently tapped device.
     */
    private var devId=""

    override fun layoutId(): Int {
        return R.layout.activity_more_control
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text="多控关联"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener {  finish() }
        iTuyaDeviceMultiControl = TuyaHomeSdk.getDeviceMultiControlInstance()
        val rv=findViewById<RecyclerView>(R.id.rv_more_control_list)
        rv.layoutManager=LinearLayoutManager(this)
        getDev()
    }

    private fun getDev() {
        iTuyaDeviceMultiControl!!.getMultiControlDeviceList(UriConstant.homeId,
            object : ITuyaDataCallback<ArrayList<MultiControlDevInfoBean?>?> {
                override fun onSuccess(result: ArrayList<MultiControlDevInfoBean?>?) {
                    // Clearing first makes a repeated load replace the rows instead of appending
                    // duplicates.
                    list.clear()
                    // Expects a non-null result with non-null entries; !! throws otherwise.
                    for (devListBean in result!!) {
                        list.add(devListBean!!)
                        Log.e(TAG,"========>"+devListBean.devId)
                    }
                    // The first successful load builds and attaches the adapter; later loads only
                    // refresh it.
                    if (adapter==null){
                        adapterOnClick()
                    }else{
                        adapter!!.notifyDataSetChanged()
                    }
                }

                // On failure the list keeps its previous contents and only the message is shown.
                override fun onError(errorCode: String, errorMessage: String) {
                    ToastUtil.show(this@MoreControlActivity, errorMessage)
                }
            })
    }

    override fun initData() {
    }

    override fun start() {
    }

    /**
     * Wraps the shared list by reference, so the item positions passed to the click listener index
     * straight into list.
     */
    private fun adapterOnClick() {
        adapter = AdapterMoreControlContent(list)
        findViewById<RecyclerView>(R.id.rv_more_control_list).adapter = adapter
        adapter!!.setOnItemClickListener { adapter, view, position ->
            devId=list[position].devId
            // Both return values are only logged; the gotoMultiControl call itself is what opens
            // the SDK screen.
            val isSupportMultiControl = ControlManager.isSupportMultiControl(devId)
            val gotoMultiControl = ControlManager.gotoMultiControl(this@MoreControlActivity, devId)
            Log.e(TAG,"========tuya=======>"+isSupportMultiControl+"/"+gotoMultiControl)
            deviceDpInfoList(devId)
        }
    }
    private fun deviceDpInfoList(mDevId: String){
        // Skips the request when the instance has not been obtained yet.
        if (iTuyaDeviceMultiControl != null) {
            //查询允许关联的设备下可以参与操作的功能
            iTuyaDeviceMultiControl!!.getDeviceDpInfoList(mDevId,object :
                ITuyaDataCallback<ArrayList<DeviceDpInfoBean?>?> {
                override fun onSuccess(deviceDpInfoBeans: ArrayList<DeviceDpInfoBean?>?) {
                    val nameS= arrayListOf<String>()
                    val dpIdlist=arrayListOf<String>()
                    for (deviceDpInfoBean in deviceDpInfoBeans!!) {
                        // Only named datapoints are kept, and both lists grow together so their
                        // indices stay aligned. For example, datapoints A named x, B with an empty
                        // name and C named y give names [x, y] and ids [A, C], so picking position
                        // 1 sends C.
                        if (deviceDpInfoBean!!.name.isNotEmpty()){
                            nameS.add(deviceDpInfoBean.name)
                            dpIdlist.add(deviceDpInfoBean.dpId)
                        }
                        Log.e(TAG,"======================>"+deviceDpInfoBean.name)
                    }
                    // The popup appears only when at least one datapoint has a name.
                    if (nameS.size>0){
                        XPopup.Builder(this@MoreControlActivity)
                            .offsetY(200)
                            .asBottomList(
                                null, nameS.toTypedArray()
                            ) { position, text ->
                                val intent= Intent(this@MoreControlActivity, MoreControlContentActivity::class.java)
                                // MoreControlContentActivity receives the device and datapoint
                                // under the keys "devId" and "dpId".
                                val bundle= Bundle()
                                bundle.putString("devId",mDevId)
                                bundle.putString("dpId",dpIdlist[position])
                                intent.putExtras(bundle)
                                startActivity(intent)
                            }
                            .show()
                    }

                }

                override fun onError(errorCode: String, errorMessage: String) {
                    ToastUtil.show(this@MoreControlActivity,errorMessage)
                }
            })
        }
    }

}
