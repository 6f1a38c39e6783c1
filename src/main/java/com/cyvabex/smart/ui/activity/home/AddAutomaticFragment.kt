/*
 * Adds a device to the current home by running two pairing paths at once: a Wi-Fi EZ activation
 * built from an activator token, and a Bluetooth LE scan whose first result is paired over BLE.
 * initView starts both. When no Wi-Fi password is stored, it first opens SetAddActivity, and the
 * result it returns starts the token fetch and scan again. A broadcast receiver follows the
 * adapter state, scanning when Bluetooth comes on and stopping the scan or pairing when it goes
 * off. The fields uuid, configType and token carry data from the scan and token callbacks to BLE
 * pairing and to the teardown in onStop and onDestroy. Every success posts an empty list on
 * EventBus and finishes the host activity.
 */
package com.cyvabex.smart.ui.activity.home

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import com.cyvabex.smart.R
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseFragment
import com.cyvabex.smart.uitl.ToastUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener
import com.tuya.smart.android.ble.api.ScanDeviceBean
import com.tuya.smart.android.ble.api.ScanType
import com.tuya.smart.android.ble.api.TyBleScanResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.ActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.enums.ActivatorModelEnum
import org.greenrobot.eventbus.EventBus

class AddAutomaticFragment : BaseFragment() {
    private var mTitle: String = ""
    /**
     * Holds the activator token from the last successful TuYaToken call. It stays empty until then
     * and is read only by dual-mode BLE pairing.
     */
    private var token: String = ""
    /**
     * Set from the latest scan result. While it is empty, no device has been found, and the
     * teardown code stops the scan instead of a BLE pairing.
     */
    private var configType: String = ""
    private var uuid: String = ""


    private  var have=false

    private val TAG = "AddAutomaticFragment"
    companion object {
        /**
         * The bundle stays empty. The title is kept only in the mTitle field.
         */
        fun getInstance(title: String): AddAutomaticFragment {
            val fragment = AddAutomaticFragment()
            val bundle = Bundle()
            fragment.setArguments(bundle)
            fragment.mTitle = title
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_add_automatic
    }
    override fun lazyLoad() {

    }

    /**
     * The running Wi-Fi EZ activator. A scan result stops it, so the BLE path takes over once a
     * device is seen.
     */
    private  var mTuyaActivator : ITuyaActivator?=null
    /**
     * xPopInit must run first, because CheckBlue and the activator's error callback show the
     * popups it creates. The receiver is registered before CheckBlue so that state changes after
     * the check are caught.
     */
    override fun initView() {

        xPopInit()
        // A stored password lets the token fetch start at once. Otherwise SetAddActivity is opened
        // with request code 1000, and onActivityResult handles what it returns.
        if (UriConstant.wifiPass!=""){
            TuYaToken()
        }else{
            startActivityForResult(Intent(requireContext(), SetAddActivity::class.java), 1000)
        }

        requireView().findViewById<Button>(R.id.bt_automatic_wifi).setOnClickListener {
            startActivityForResult(Intent(requireContext(), SetAddActivity::class.java), 1000)
        }
        // This only asks the adapter to turn on. The scan starts later, from the receiver's
        // STATE_ON branch.
        requireView().findViewById<Button>(R.id.bt_automatic_bluetooth).setOnClickListener {
           val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
           mBluetoothAdapter?.enable()

        }
        registerBroadcastReceiver()
        CheckBlue()
    }
    /**
     * xPop is shown when Wi-Fi activation fails, and confirming it runs the token fetch and
     * Bluetooth check again. xPopOk is shown when Bluetooth is off, and confirming it tries to
     * enable the adapter.
     */
    private fun xPopInit(){
        xPop =  XPopup.Builder(context).asConfirm("搜索超时", "请检查设备是否进入连接状态，是否重新搜索？",
            OnConfirmListener { TuYaToken()
            CheckBlue()
            })
        xPopOk =  XPopup.Builder(context).asConfirm("蓝牙未开启", "开启蓝牙找到更多设备，是否开启蓝牙？",
            OnConfirmListener {
                val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                if (mBluetoothAdapter==null){
                    ToastUtil.show(requireContext(),"蓝牙开启失败，请手动打开蓝牙！")
                } else mBluetoothAdapter.enable()

            })
    }
    private var  xPop    :  BasePopupView?=null
    private  var xPopOk    :  BasePopupView?=null
    /**
     * One receiver is registered for three actions. The single unregisterReceiver call in
     * onDestroy removes all of its filters.
     */
    private fun registerBroadcastReceiver() {
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        val filter2 = IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED)
        val filter3 = IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        activity?.registerReceiver(stateChangeReceiver, filter)
        activity?.registerReceiver(stateChangeReceiver, filter2)
        activity?.registerReceiver(stateChangeReceiver, filter3)
    }


    /**
     * Has three outcomes: with no adapter it shows a toast; with the adapter off it prompts and
     * shows the enable button; with the adapter on it hides the button and scans.
     */
    private fun CheckBlue() {
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter ==null) ToastUtil.show(requireContext(),"该设备不支持蓝牙或没有蓝牙模块")
        else{
            if (!mBluetoothAdapter!!.isEnabled){
                xPopOk?.show()
                requireView().findViewById<Button>(R.id.bt_automatic_bluetooth).visibility = View.VISIBLE
            }else{
                requireView().findViewById<Button>(R.id.bt_automatic_bluetooth).visibility = View.GONE
                tuYaStartLeScan()
            }

        }
    }
    private val stateChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            Log.e(TAG, "======>$action")
            when (action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    Log.e(TAG,"ACTION_STATE_CHANGED=======>我在这里" )
                    // A missing EXTRA_STATE defaults to 0, which matches none of the four states,
                    // so the event is ignored.
                    val blueState = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        0
                    )
                    when (blueState) {
                        BluetoothAdapter.STATE_TURNING_ON -> {
                            Log.e(TAG,"蓝牙正在打开")
                            requireView().findViewById<Button>(R.id.bt_automatic_bluetooth).visibility = View.GONE
                        }
                        // Enabling Bluetooth from the popup or the button ends up here, so the
                        // scan starts without another CheckBlue call.
                        BluetoothAdapter.STATE_ON -> {
                            Log.e(TAG,"蓝牙已经打开")
                             tuYaStartLeScan()
                        }
                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            Log.e(TAG,"蓝牙正在关闭")
                            // configType and uuid come from the last scan result: a found device
                            // has its pairing running, else only the scan runs.
                            if(configType!="") TuyaHomeSdk.getBleManager().stopBleConfig(uuid)
                            else TuyaHomeSdk.getBleOperator().stopLeScan()
                            requireView().findViewById<Button>(R.id.bt_automatic_bluetooth).visibility = View.VISIBLE
                        }
                        BluetoothAdapter.STATE_OFF -> {
                            Log.e(TAG,"蓝牙已经关闭")
                        }
                    }
                }
                BluetoothDevice.ACTION_ACL_CONNECTED -> Log.e(TAG,"蓝牙连接上了")
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    val device =
                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    // The device is assumed to be present in every ACL disconnect broadcast.
                    val name = device!!.name
                    Log.e(TAG, "$name 蓝牙连接被切断")
                }
            }
        }
    }

    // 设备搜索
    private  fun tuYaStartLeScan(){
        // Scans for 60 * 1000 = 60000 ms in single mode. Each result stops the Wi-Fi activator,
        // records the device's uuid and configType, and starts BLE pairing.
        TuyaHomeSdk.getBleOperator().startLeScan(60*1000, ScanType.SINGLE,object : TyBleScanResponse {
            override fun onResult(bean: ScanDeviceBean) {
                Log.e(TAG, "搜索蓝牙设备完成" +bean.configType)
                mTuyaActivator?.stop()
                uuid=bean.uuid
                configType=bean.configType
                // A configType of "config_type_wifi" passes false and pairs in dual mode with the
                // Wi-Fi credentials. Any other value passes true and pairs over BLE only.
                if (bean.configType=="config_type_wifi")tuYaStartBleConfig(bean.uuid, false)
                else tuYaStartBleConfig(bean.uuid, true)
            }
        })
    }
    /**
     * When type is true, pairing runs with a null extra map. When it is false, the map carries
     * ssid, password and the stored token. Both paths post to EventBus and finish the activity on
     * success, and only show a toast on failure.
     */
    private fun tuYaStartBleConfig(uuid: String, type:Boolean){
        if (type)TuyaHomeSdk.getBleManager().startBleConfig(UriConstant.homeId,uuid,null,object : ITuyaBleConfigListener {
            override fun onSuccess(bean: DeviceBean) {
                EventBus.getDefault().post(ArrayList<Any>())
                Log.e(TAG, "搜索蓝牙设备完成，添加单点设备入网成功")
                ToastUtil.show(requireContext(), "添加成功")
                requireActivity().finish()

            }
            override fun onFail(code: String, msg: String, handle: Any) {
                ToastUtil.show(requireContext(), msg)
                Log.e(TAG, "搜索蓝牙设备完成，添加单点设备入网失败")
            }
        })
        else{
            // The token is whatever the last successful TuYaToken stored, so it is empty if no
            // fetch has returned yet.
            val map: MutableMap<String, Any?> = HashMap()
            map["ssid"] = UriConstant.wifiName
            map["password"] = UriConstant.wifiPass
            map["token"] = token
            TuyaHomeSdk.getBleManager().startBleConfig(UriConstant.homeId,uuid, map,object : ITuyaBleConfigListener {
                    override fun onSuccess(bean: DeviceBean) {
                        Log.e(TAG, "搜索蓝牙设备完成，添加双模设备入网成功")
                        EventBus.getDefault().post(ArrayList<Any>())
                       ToastUtil.show(requireContext(), "添加成功")
                        requireActivity().finish()
                    }
                    override fun onFail(code: String, msg: String, handle: Any) {
                        ToastUtil.show(requireContext(), msg)
                        Log.e(TAG, "搜索蓝牙设备完成，添加双模设备入网失败$msg")
                    }
                })
        }

    }



    /**
     * Requests a token for UriConstant.homeId. On success it builds and starts a new activator. On
     * failure it shows a toast and closes the host activity.
     */
    private fun TuYaToken(){
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(
            UriConstant.homeId,
            object : ITuyaActivatorGetToken {
                override fun onSuccess(newToken: String) {
                    Log.e(TAG, "获取到==========>TuYaToken")
                    // The builder takes newToken directly. The field is set afterwards for dual-mode
                    // BLE pairing.
                    TuYaBuilder(newToken)
                    token = newToken
                }

                override fun onFailure(errorCode: String, errorMsg: String) {
                    activity!!.apply {
                        ToastUtil.show(this, "无法获取到相关信息，请重新进入")
                        finish()
                    }
                }

            })

    }

    private fun TuYaBuilder(token: String) {
        Log.e(TAG, "==========>进入到TuYaBuilder")
        // Builds an EZ-mode activator from the stored Wi-Fi name and password, with a timeout of
        // 90.
        val builder = ActivatorBuilder()
            .setToken(token)
            .setContext(activity)
            .setSsid(UriConstant.wifiName)
            .setPassword(UriConstant.wifiPass)
            .setActivatorModel(ActivatorModelEnum.TY_EZ)
            .setTimeOut(90)
            .setListener(object : ITuyaSmartActivatorListener {
                override fun onError(errorCode: String?, errorMsg: String?) {
                    // Offers a retry through xPop. The error message is assumed to be non-null.
                    if (xPop!=null) xPop!!.show()
                    ToastUtil.show(requireContext(), errorMsg!!)
                    Log.e(TAG, "==========>onError：$errorCode,$errorMsg")
                }

                override fun onActiveSuccess(devResp: DeviceBean?) {
                    // The empty list carries no data and only signals subscribers that a device
                    // was added.
                    EventBus.getDefault().post(ArrayList<Any>())
                    ToastUtil.show(requireContext(), "添加成功")
                    requireActivity().finish()
                    Log.e(TAG, "==========>onActiveSuccess:" + devResp?.name)

                }

                override fun onStep(step: String?, data: Any?) {
                    Log.e(TAG, "==========>onStep:$step")
                }

            })
         // Each successful token request replaces this reference with a new activator, so the one
         // before is released first.
         mTuyaActivator?.onDestroy()
         mTuyaActivator = TuyaHomeSdk.getActivatorInstance()
            .newMultiActivator(builder)
        mTuyaActivator?.start()
    }
    /**
     * Stops the activator here, but does not destroy it. A dual-mode pairing is stopped, and in
     * every other case only the scan is stopped.
     */
    override fun onStop() {
        super.onStop()
        mTuyaActivator?.stop()
        if (configType=="config_type_wifi") TuyaHomeSdk.getBleManager().stopBleConfig(uuid)
       else TuyaHomeSdk.getBleOperator().stopLeScan()


    }
    override fun onDestroy() {
        super.onDestroy()
        // Releases the activator, then unregisters the receiver that initView registered.
        mTuyaActivator?.onDestroy()
        // A found device's BLE pairing, which onStop stops only for a dual-mode one, ends here.
        if (configType!="") TuyaHomeSdk.getBleManager().stopBleConfig(uuid)
        activity?.unregisterReceiver(stateChangeReceiver)

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The token is fetched again whenever SetAddActivity returns data, whatever the result
        // code, and the scan that onStop ended starts again.
        if (data != null) {
            // 1000 is the request code used by both startActivityForResult calls.
            if (requestCode==1000) {
                TuYaToken()
                CheckBlue()
                Log.e(TAG, "==================>我回来了")
            }
        }
    }
}
