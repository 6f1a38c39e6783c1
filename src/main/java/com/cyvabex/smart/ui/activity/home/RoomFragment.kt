/*
 * Shows the devices of one room, or of the whole home when roomId is 0, as a two-column grid
 * filled from the Tuya home SDK. TuYaRoom fetches the home detail, refills the shared list in
 * place, then either builds the adapter on the first load or notifies it, and toggles the
 * empty-state add button. lazyLoad registers for EventBus device events and makes the first load.
 * Pull-to-refresh, incoming device events and successful add or remove calls all reload through
 * TuYaRoom. Taps open the device panel through the panel caller service, and confirmed long
 * presses remove the device.
 */
package com.cyvabex.smart.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.R
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseFragment
import com.cyvabex.smart.ui.adapter.AdapterHome
import com.cyvabex.smart.uitl.ToastUtil
import com.lxj.xpopup.XPopup
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.bean.DeviceBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomFragment : BaseFragment() {
    private val TAG: String = "RoomFragment"

    /**
     * Handed to AdapterHome once, on the first successful load. Later loads clear and refill this
     * same object instead of replacing it.
     */
    var list: MutableList<DeviceBean> = mutableListOf()
    private var adapter: AdapterHome? = null
    /**
     * A value of 0 selects the whole home, and incoming device events then only reload. Any other
     * value selects one room, and incoming devices are added to that room.
     */
    var roomId: Long = 0
    var title: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_room
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_home_list).layoutManager =
            GridLayoutManager(requireContext(), 2)
        // This button is visible only while the loaded list is empty. It opens AddActivity with
        // the boolean extra "type" set to true.
        requireView().findViewById<TextView>(R.id.tv_home_add).setOnClickListener {
            Log.e(TAG, "跳过去==============>${roomId}")
            startActivity(Intent(requireContext(), AddActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putBoolean("type", true)
                })
            })
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_room_xl).setOnRefreshListener {
            TuYaRoom()
        }
    }

    override fun lazyLoad() {
        // Registration happens on the first lazy load rather than at creation, so sticky events
        // wait until then. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        TuYaRoom()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Sticky, so a DeviceBean posted before lazyLoad registers this fragment is still delivered
     * once it registers. With roomId 0 it only reloads; otherwise the device is assigned to this
     * room, but only by the room page that is shown, since every loaded room page gets the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveEventBusHome(bean: DeviceBean) {
        Log.e(TAG, "==============>${roomId}")
        if (roomId == 0L) {
            TuYaRoom()
        } else if (isPageShown()) {
            tuYaAddDevice(roomId, bean.devId)
        }

    }


    fun TuYaRoom() {
        // Both callbacks turn the spinner off again. Without a view, the fragment has left.
        (view ?: return).findViewById<SwipeRefreshLayout>(R.id.srl_room_xl).isRefreshing = true
        TuyaHomeSdk.newHomeInstance(UriConstant.homeId).getHomeDetail(
            object : ITuyaHomeResultCallback {
                override fun onSuccess(bean: HomeBean) {
                    // The SDK callback can arrive after the view is destroyed. Without this check,
                    // the requireView calls below would throw IllegalStateException.
                    if (view == null) return
                    list.clear()
                    // A room id of 0 shows every device of the home
                    if (roomId == 0L) {
                        bean.deviceList.forEach { device ->
                            list.add(device)
                        }
                    } else {
                        // For example, with roomId 5 only rooms whose roomId equals 5 contribute
                        // devices. If no room matches, the list stays empty and the add button is
                        // shown.
                        bean.rooms.forEach { room ->
                            if (room.roomId == roomId) {
                                room.deviceList.forEach { device ->
                                    list.add(device)
                                    Log.e(TAG, "=================>${device.name}")
                                }
                            }
                        }
                    }

                    // The first successful load creates the adapter and its listeners. Later loads
                    // only notify the adapter, because it already holds this list.
                    if (adapter == null) {
                        adapterOnClick()
                    } else {
                        adapter!!.notifyDataSetChanged()
                    }
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_room_xl).isRefreshing =
                        false
                    // An empty result shows the add button; any devices hide it.
                    if (list.size <= 0) {
                        requireView().findViewById<TextView>(R.id.tv_home_add).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_home_add).visibility =
                            View.GONE

                    }
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    Log.e(TAG, "获取家庭详细信息getHomeDetail=====>${errorMsg}")
                    // When the view is already gone, this line does nothing.
                    view?.findViewById<SwipeRefreshLayout>(R.id.srl_room_xl)?.isRefreshing = false
                }

            }
        )
    }

    private fun tuYaAddDevice(id: Long, devId: String) {
        // On success the room is reloaded so the added device appears. On failure the SDK error
        // message is only shown as a toast.
        TuyaHomeSdk.newRoomInstance(id).addDevice(devId, object : IResultCallback {
            override fun onSuccess() {
                ToastUtil.show(MyApplication.context, "添加成功")
                TuYaRoom()
            }

            override fun onError(code: String, error: String) {
                ToastUtil.show(MyApplication.context, error)
            }

        })
    }

    private fun adapterOnClick() {
        adapter = AdapterHome(list)
        requireView().findViewById<RecyclerView>(R.id.rv_home_list).adapter = adapter
        // Both listeners read adapter.data at click time, so they see the devices from the latest
        // reload.
        adapter!!.setOnItemClickListener { _, _, position ->
            Log.e(TAG, "设备devId=============>${adapter!!.data[position].devId}")
            openKZ(adapter!!.data[position])
        }
        // Long press asks for confirmation before removing the device
        adapter!!.setOnItemLongClickListener { _, _, position ->
            XPopup.Builder(activity)
                .asConfirm(
                    "确认删除？",
                    "确认删除${adapter!!.data[position].name}?"
                ) {
                    // Runs only after the user confirms. A successful removal reloads the list.
                    deleteDevId(adapter!!.data[position].devId)
                }
                .show()
            // Marks the long press as handled.
            true
        }
    }

    private fun openKZ(bean: DeviceBean) {
        // Finds the panel caller service by its interface class name, then hands it the hosting
        // activity and the device id to open that device's panel.
        MicroContext.getServiceManager()
            .findServiceByInterface<AbsPanelCallerService>(
                AbsPanelCallerService::class.java
                    .name
            )
            .goPanelWithCheckAndTip(requireActivity(), bean.devId)
    }

    private fun deleteDevId(devId: String) {
        TuyaHomeSdk.newDeviceInstance(devId).removeDevice(object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                // When the SDK gives no error text, the error code is shown instead.
                ToastUtil.show(MyApplication.context, error ?: "$code")
            }

            override fun onSuccess() {
                // The reload is requested first, and the toast follows immediately without waiting
                // for the reload's result.
                TuYaRoom()
                ToastUtil.show(MyApplication.context, "删除成功")
            }

        })
    }
}
