/*
 * Shows the rooms of the home identified by UriConstant.homeId in a list and lets the user add,
 * open or delete rooms. Both start() and each RoomReplyBean event fetch the home detail through
 * the Tuya SDK. The first successful result creates the adapter and attaches its click handlers,
 * and later results replace the adapter's data in place. Adding and deleting rooms go through
 * TuYaApiService. EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.cyvabex.smart.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvabex.smart.R
import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.mvp.model.bean.home.RoomReplyBean
import com.cyvabex.smart.ui.adapter.AdapterRoom
import com.cyvabex.smart.uitl.ToastUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomActivity : BaseActivity() {
    private val TAG = "RoomActivity"
    /**
     * Stays null until the first successful fetch, and TuYaRoom uses that null check to choose
     * between building the adapter and refreshing it.
     */
    var adapter: AdapterRoom? = null
    override fun layoutId(): Int = R.layout.activity_room

    override fun initView() {
        // Because the subscriber is sticky, the last posted RoomReplyBean is delivered as soon as
        // this registers, which triggers a fetch besides the one in start().
        EventBus.getDefault().register(this)
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "房间管理"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener {
            finish()
        }
        val roomList = findViewById<RecyclerView>(R.id.rv_room_list)
        roomList.layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.tv_room_add).setOnClickListener {
            XPopup.Builder(this).asInputConfirm("设置房间名称", null, { text: String ->
                if (text.length > 0) {
                    TuYaApiService.tuYaAddRoom(text)
                } else {
                    ToastUtil.show(this, "请输入房间名称")
                }
            }).show()
        }
    }

    override fun initData() {

    }

    override fun start() {
        TuYaRoom()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //接收 RoomReplyBean 粘性事件后刷新房间列表
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveEventBusHome(bean: RoomReplyBean) {
        TuYaRoom()
        Log.e(TAG, "==============>我在这里了")
    }

    //涂鸦拿房间列表
    private fun TuYaRoom() {
        TuyaHomeSdk.newHomeInstance(UriConstant.homeId).getHomeDetail(object : ITuyaHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                if (adapter == null) {
                    // Built only once, so adapterOnClick runs only once and its listeners are not
                    // attached again on later refreshes.
                    adapter = AdapterRoom(bean.rooms)
                    findViewById<RecyclerView>(R.id.rv_room_list).adapter = adapter
                    adapterOnClick()
                } else {
                    // Clearing and refilling the existing adapter keeps the listeners bound to it.
                    adapter!!.data.clear()
                    adapter!!.addData(bean.rooms)
                    adapter!!.notifyDataSetChanged()
                }
            }

            override fun onError(errorCode: String, errorMsg: String) {
                // Failures are only logged, so the list keeps its previous rooms, or has no
                // adapter if no fetch has succeeded yet.
                Log.e(TAG, "获取家庭详细信息getHomeDetail=====>" + errorMsg)
            }
        })
    }

    //房间列表点击事件
    private fun adapterOnClick() {
        adapter!!.setOnItemClickListener { _, view, position ->
            val intent = Intent(this, RoomSetActivity::class.java)
            val bundle = Bundle()
            // RoomSetActivity receives the room's name and id under the keys "name" and "roomId".
            bundle.putString("name", adapter!!.data[position].name)
            bundle.putLong("roomId", adapter!!.data[position].roomId)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        adapter!!.setOnItemLongClickListener { _, view, position ->
            XPopup.Builder(this).asConfirm(
                "确认删除" + adapter!!.data[position].name + "?",
                "房间里的设备不会被删除",
                OnConfirmListener {
                    // Only the delete request is sent here, and the list refreshes when a
                    // RoomReplyBean event arrives.
                    TuYaApiService.tuYaremoveRoom(
                        adapter!!.data[position].roomId
                    )
                }).show()
            // Returning true consumes the long press.
            true
        }
    }
}
