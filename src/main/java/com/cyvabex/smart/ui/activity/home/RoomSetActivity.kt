/*
 * Lets the user rename one room of the current home and move devices into or out of it. The room's
 * name and id come from the launching intent. The home detail is fetched once and split into the
 * devices already in the room (listOk) and the rest of the home's devices (listNo), each shown in
 * its own list. Tapping the icon on a row sends an add or remove request for that device. Only
 * when the SDK reports success does the device move between the two lists, after which both views
 * are redrawn. Click handlers are attached only after the adapters are built in the home-detail
 * callback.
 */
package com.cyvabex.smart.ui.activity.home

import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.R
import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.ui.adapter.AdapterRoomSet
import com.cyvabex.smart.uitl.ToastUtil
import com.lxj.xpopup.XPopup
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.bean.DeviceBean

class RoomSetActivity : BaseActivity() {
    private val TAG = "RoomSetActivity"
    /**
     * Devices currently in this room; filled from the home detail and changed afterwards only by a
     * successful add or remove.
     */
    private val listOk: MutableList<DeviceBean> = ArrayList()
    /**
     * Home devices that are not in this room, the candidates for adding.
     */
    private val listNo: MutableList<DeviceBean> = ArrayList()
    private var name: String = ""
    /**
     * Read from the intent's "roomId" extra; getLong yields 0 when the extra is absent. Rename,
     * lookup, add and remove all use it.
     */
    var roomId: Long = 0
    private var adapterNo: AdapterRoomSet? = null
    private var adapterOk: AdapterRoomSet? = null

    override fun layoutId(): Int {
        return R.layout.activity_room_set
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "房间设置"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener { finish() }
        val rvRoomSetOk = findViewById<RecyclerView>(R.id.rv_room_set_list_ok)
        rvRoomSetOk.layoutManager = LinearLayoutManager(this)
        val rvRoomSetNo = findViewById<RecyclerView>(R.id.rv_room_set_list_no)
        rvRoomSetNo.layoutManager = LinearLayoutManager(this)
        val bundle = intent.extras
        // Both the extras bundle and the "name" string must be present, because the double-bang
        // operators throw otherwise.
        name = bundle!!.getString("name")!!
        roomId = bundle.getLong("roomId")
        // The room's devices are looked up by roomId, where adds and removes go too.
        TuYaRoom(name)
        val tvRoomSetName = findViewById<TextView>(R.id.tv_room_set_name)
        tvRoomSetName.text = name
        val rlRoomSetTitle = findViewById<RelativeLayout>(R.id.rl_room_set_title)
        rlRoomSetTitle.setOnClickListener {
            XPopup.Builder(this@RoomSetActivity)
                .asInputConfirm("设置房间名称", null
                ) { s -> //点击确定回调
                    if (s.length > 0) {
                        // The title changes at once, without waiting for the rename to finish;
                        // empty input only shows a toast and sends nothing.
                        TuYaApiService.tuYaUpdateRoom(roomId, s)
                        tvRoomSetName.text = s
                    } else ToastUtil.show(this@RoomSetActivity, "请输入房间名称")
                }.show()
        }
    }

    /**
     * 获得房间数据
     */
    private fun TuYaRoom(roomName: String) {
        TuyaHomeSdk.newHomeInstance(UriConstant.homeId).getHomeDetail(object : ITuyaHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                // Clearing first keeps a repeated load from doubling the lists.
                listNo.clear()
                listOk.clear()
                for (roomBean in bean.rooms) {
                    // Only this room adds its devices, even where another room has the same name.
                    if (roomBean.roomId == roomId) {
                        listOk.addAll(roomBean.deviceList)
                        listNo.addAll(roomBean.deviceList)
                    }
                }
                // listNo now holds this room's devices followed by the home's device list, and the
                // loop below marks each entry whose devId is in listOk. Example: if the room holds
                // A and B and the home list holds A, B and C, listNo is A, B, A, B, C, all four A
                // and B entries are marked, and only C is left.
                listNo.addAll(bean.deviceList)
                val alreadyInRoom: MutableList<DeviceBean> = ArrayList()
                for (deviceNo in listNo) {
                    for (deviceOk in listOk) {
                        if (deviceNo.devId == deviceOk.devId) {
                            alreadyInRoom.add(deviceNo)
                            break
                        }
                    }
                }
                // Every entry in alreadyInRoom is taken from listNo itself, so removeAll finds each
                // one. Repeated devIds are all dropped.
                listNo.removeAll(alreadyInRoom)
                // Each successful load builds fresh adapters over listOk and listNo, so
                // adapterOnClick has to follow to wire clicks on them.
                adapterOk = AdapterRoomSet(listOk, false)
                val rvRoomSetOk = findViewById<RecyclerView>(R.id.rv_room_set_list_ok)
                rvRoomSetOk.adapter = adapterOk
                adapterNo = AdapterRoomSet(listNo, true)
                val rvRoomSetNo = findViewById<RecyclerView>(R.id.rv_room_set_list_no)
                rvRoomSetNo.adapter = adapterNo
                adapterOnClick()
            }

            // On failure the lists stay empty, no adapter is set and adapterOnClick is never
            // reached, so taps do nothing; the error is only logged.
            override fun onError(errorCode: String, errorMsg: String) {
                Log.e(TAG, "获取家庭详细信息getHomeDetail=====>$errorMsg")
            }
        })
    }

    /**
     * Must run after both adapters exist, since every access uses the double-bang operator; it is
     * called only from the home-detail success callback. A tap on the row icon adds that device to
     * the room from the not-in-room list and removes it from the in-room list.
     */
    private fun adapterOnClick() {
        adapterNo!!.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
        adapterOk!!.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
        adapterNo!!.addChildClickViewIds(R.id.iv_adapter_room_set)
        adapterOk!!.addChildClickViewIds(R.id.iv_adapter_room_set)
        adapterNo!!.setOnItemChildClickListener(OnItemChildClickListener { _, _, position ->
            tuYaAddDevice(adapterNo!!.data[position])
        })
        adapterOk!!.setOnItemChildClickListener(OnItemChildClickListener { _, _, position ->
            tuYaRemoveDevice(adapterOk!!.data[position])
        })
    }

    /**
     * 添加设备
     */
    private fun tuYaAddDevice(device: DeviceBean) {
        // The lists change only once the SDK confirms: on success the device moves from listNo to
        // listOk and both views are redrawn; on error a toast shows the SDK message and nothing
        // moves.
        TuyaHomeSdk.newRoomInstance(roomId).addDevice(device.devId, object : IResultCallback {
            override fun onSuccess() {
                ToastUtil.show(MyApplication.context, "添加成功")
                listNo.remove(device)
                listOk.add(device)
                adapterNo!!.notifyDataSetChanged()
                adapterOk!!.notifyDataSetChanged()
            }

            override fun onError(code: String, error: String) {
                ToastUtil.show(MyApplication.context, error)
            }
        })
    }

    /**
     * 删除设备
     */
    private fun tuYaRemoveDevice(device: DeviceBean) {
        // Mirror of tuYaAddDevice: on success the device is appended to the end of listNo and
        // taken out of listOk.
        TuyaHomeSdk.newRoomInstance(roomId).removeDevice(device.devId, object : IResultCallback {
            override fun onSuccess() {
                ToastUtil.show(MyApplication.context, "删除成功")
                listNo.add(device)
                listOk.remove(device)
                adapterNo!!.notifyDataSetChanged()
                adapterOk!!.notifyDataSetChanged()
            }

            override fun onError(code: String, error: String) {
                ToastUtil.show(MyApplication.context, error)
            }
        })
    }

    /**
     * Nothing runs here; all setup happens in initView.
     */
    override fun start() {}
    override fun initData() {}
}
