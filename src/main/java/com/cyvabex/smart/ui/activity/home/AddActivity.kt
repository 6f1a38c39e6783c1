/*
 * Adds a new device to the home `UriConstant.homeId` through the Tuya SDK by running three pairing
 * routes side by side: Wi-Fi EZ activation, gateway activation, and a BLE scan followed by BLE
 * pairing. `initView` either requests a pairing token at once or first opens `SetAddActivity` when
 * no Wi-Fi password is stored, and asks for the token again when that screen returns data. A
 * successful token request starts the EZ activator (only when a password exists), checks Bluetooth
 * to start the scan, and starts the gateway activator. Whichever route succeeds first posts the
 * `DeviceBean` on EventBus, shows a toast and finishes the screen. The fields `token`, `uuid` and
 * `configType` carry state from the token and scan callbacks to the Bluetooth receiver and to the
 * lifecycle stops.
 */
package com.cyvabex.smart.ui.activity.home

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cyvabex.smart.R
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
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
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.enums.ActivatorModelEnum
import com.xq.fasterdialog.dialog.NormalDialog
import com.xq.fasterdialog.dialog.base.BaseDialog
import org.greenrobot.eventbus.EventBus

class AddActivity : BaseActivity() {

    private val TAG = "AddActivity"
    /**
     * Empty until `TuYaToken` succeeds; the dual-mode BLE config reads it when a device is found.
     */
    private var token = ""
    private var mTuyaActivator: ITuyaActivator? = null
    private var mTuyaGwActivator: ITuyaActivator? = null
    /**
     * Read from the `"type"` extra; it only decides whether a dual-mode success is posted on
     * EventBus. The other success paths always post.
     */
    private var types = false
    private var xPopOk: BasePopupView? = null
    private var normalDialog: NormalDialog? = null
    /**
     * Empty until the scan reports a device. Once set, it makes the Bluetooth receiver and
     * `onDestroy` stop the BLE config for `uuid` rather than the scan.
     */
    private var configType = ""
    /**
     * uuid of the device most recently found by the scan, used to start and stop its BLE config.
     */
    private var uuid = ""
    private var  have = false

    override fun initView() {

        val tvTitle: TextView = findViewById(R.id.tv_title);
        tvTitle.text = "搜索设备"
        val ivTitleBack: ImageView = findViewById(R.id.iv_title_back);
        ivTitleBack.setOnClickListener { finish() }
        xPopInit()
        val extras = intent.extras
        if (extras != null) {
            types = extras.getBoolean("type")
        }

        // With no stored Wi-Fi password the user enters it first. Request code 1000 is matched in
        // `onActivityResult`, which then asks for the token.
        if (UriConstant.wifiPass != "") {
            TuYaToken()
        } else {
            startActivityForResult(Intent(this, SetAddActivity::class.java), 1000)
        }

        val btAutomaticWifi: Button = findViewById(R.id.bt_automatic_wifi)
        // Reopens the Wi-Fi entry screen. Its return requests a new token, and that rebuilds the
        // EZ and gateway activators.
        btAutomaticWifi.setOnClickListener {
            startActivityForResult(Intent(this, SetAddActivity::class.java), 1000)
        }
        val btAutomaticBluetooth: Button = findViewById(R.id.bt_automatic_bluetooth)
        // Enabling the adapter starts no scan by itself; the scan begins when the receiver sees
        // `STATE_ON`.
        btAutomaticBluetooth.setOnClickListener { BluetoothAdapter.getDefaultAdapter()?.enable() }
        registerBroadcastReceiver()

    }


    /**
     * Builds both dialogs once. `normalDialog` appears when EZ activation reports an error, and
     * `xPopOk` appears from `CheckBlue` when Bluetooth is off.
     */
    private fun xPopInit() {
        normalDialog = NormalDialog(this)
            .setCustomView(R.layout.dialog_add)
            .setTitle("搜索超时")
            .setContent("请检查设备是否进入连接状态，是否重新搜索？")
            .setPositiveText("确认")
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog<*>) {
                    // Retrying requests a fresh token, so every route is started again, not only
                    // EZ.
                    TuYaToken()
                }
            })
            .setNegativeText("取消")
            .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog<*>) {
                    finish()
                }
            })
        xPopOk = XPopup.Builder(this)
            .asConfirm(
                "蓝牙未开启",
                "开启蓝牙找到更多设备，是否开启蓝牙？",
                OnConfirmListener {
                    val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
                    if (defaultAdapter == null) {
                        ToastUtil.show(this@AddActivity, "蓝牙开启失败，请手动打开蓝牙！")
                        return@OnConfirmListener
                    }
                    defaultAdapter.enable();
                }
            );
    }


    /**
     * One receiver serves all three filters, so `onReceive` tells the actions apart. It is
     * unregistered in `onDestroy`.
     */
    private fun registerBroadcastReceiver() {
        val stateChangeFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        val stateConnectedFilter = IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED)
        val stateDisconnectedFilter = IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        registerReceiver(stateChangeReceiver, stateChangeFilter)
        registerReceiver(stateChangeReceiver, stateConnectedFilter)
        registerReceiver(stateChangeReceiver, stateDisconnectedFilter)
    }

    private val stateChangeReceiver : BroadcastReceiver=object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            Log.e(TAG, "======>$action")
            when (action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    Log.e(TAG, "ACTION_STATE_CHANGED=======>我在这里")
                    // The default of 0 matches none of the four states handled below, so an intent
                    // without the extra does nothing.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        BluetoothAdapter.STATE_OFF -> {
                            //蓝牙已经关闭
                            Log.e(TAG, "蓝牙已经关闭")
                        }
                        BluetoothAdapter.STATE_ON -> {
                            //蓝牙已经打开
                            Log.e(TAG, "蓝牙已经打开")
                            // Turning Bluetooth on while this screen is open starts a scan whether
                            // or not a token has arrived yet.
                            tuYaStartLeScan()

                        }
                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            //蓝牙正在关闭
                            Log.e(TAG, "蓝牙正在关闭")
                            // A found device means BLE pairing is already running for uuid, so
                            // that is stopped. Otherwise only the scan is running.
                            if (configType != "") {
                                TuyaHomeSdk.getBleManager().stopBleConfig(uuid)
                            } else {
                                TuyaHomeSdk.getBleOperator().stopLeScan()
                            }
                            val bt_automatic_bluetooth: Button = findViewById(R.id.bt_automatic_bluetooth)
                            bt_automatic_bluetooth.visibility = View.VISIBLE
                        }
                        BluetoothAdapter.STATE_TURNING_ON -> {
                            //蓝牙正在打开
                            Log.e(TAG, "蓝牙正在打开")
                            val bt_automatic_bluetooth: Button = findViewById(R.id.bt_automatic_bluetooth)
                            bt_automatic_bluetooth.visibility = View.GONE
                        }
                    }
                }
                BluetoothDevice.ACTION_ACL_CONNECTED ->  Log.e(TAG, "蓝牙连接上了")

                BluetoothDevice.ACTION_ACL_DISCONNECTED ->                 //蓝牙连接被切断
                {
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                    Log.e(TAG, "${device.name} 蓝牙连接被切断")
                }
            }
        }
    }

    /**
     * Three outcomes: no adapter gives only a toast; adapter off shows the enable prompt and the
     * manual button; adapter on hides the button and scans.
     */
    private fun CheckBlue() {
        val defaultAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null) {
            if (!defaultAdapter.isEnabled) {
                xPopOk?.show();
                val bt_automatic_bluetooth: Button = findViewById(R.id.bt_automatic_bluetooth)
                bt_automatic_bluetooth.visibility = View.VISIBLE
            } else {
                val bt_automatic_bluetooth: Button = findViewById(R.id.bt_automatic_bluetooth)
                bt_automatic_bluetooth.visibility = View.GONE
                tuYaStartLeScan()
            }
        } else {
            ToastUtil.show(this, "该设备不支持蓝牙或没有蓝牙模块")
        }
    }

    private fun tuYaStartLeScan() {
        // Scans for 60000 ms in `SINGLE` mode. The callback runs for a found device and decides
        // how it is paired.
        TuyaHomeSdk.getBleOperator()
            .startLeScan(
                60000,
                ScanType.SINGLE
            ) { bean ->
                Log.e(TAG, "搜索蓝牙设备完成" + bean.configType)
                // A found BLE device ends EZ activation, so only BLE pairing and the gateway
                // activator keep running.
                mTuyaActivator?.stop()
                uuid = bean.uuid
                configType = bean.configType
                // `"config_type_wifi"` marks a dual-mode device that needs the Wi-Fi credentials
                // (`type` false). Any other config type is paired as BLE-only with null parameters
                // (`type` true).
                if (bean.configType == "config_type_wifi") {
                    tuYaStartBleConfig(bean.uuid, false)
                } else {
                    tuYaStartBleConfig(bean.uuid, true)
                }
            }
    }

    /**
     * `type` true pairs a BLE-only device; false also sends the ssid, password and token for a
     * dual-mode device.
     */
    private fun tuYaStartBleConfig(uuid: String, type: Boolean) {
        if (type) {
            TuyaHomeSdk.getBleManager().startBleConfig(
                UriConstant.homeId,
                uuid,
                null,
                object : ITuyaBleConfigListener {
                    override fun onSuccess(bean: DeviceBean) {
                        // A BLE-only success is posted no matter what `types` holds.
                        EventBus.getDefault().post(bean)
                        Log.e(TAG, "搜索蓝牙设备完成，添加单点设备入网成功")
                        ToastUtil.show(this@AddActivity, "添加成功")
                        finish()
                    }

                    // Only a toast follows. The scan callback has already run, so no further
                    // device will be tried.
                    override fun onFail(code: String, msg: String, handle: Any) {
                        ToastUtil.show(this@AddActivity, msg)

                        Log.e(TAG, "搜索蓝牙设备完成，添加单点设备入网失败")
                    }

                })
        } else {
            // token is set once the token request succeeds, where CheckBlue starts the scan. A scan
            // started earlier by the STATE_ON broadcast sends it empty.
            val map: MutableMap<String, Any?> = HashMap()
            map["ssid"] = UriConstant.wifiName
            map["password"] = UriConstant.wifiPass
            map["token"] = token
            TuyaHomeSdk.getBleManager().startBleConfig(UriConstant.homeId, uuid, map,
                object : ITuyaBleConfigListener {
                    override fun onSuccess(bean: DeviceBean) {
                        Log.e(
                            TAG,
                            "搜索蓝牙设备完成，添加双模设备入网成功"
                        )
                        // Only the dual-mode path checks `types` before posting.
                        if (types) {
                            EventBus.getDefault().post(bean)
                        }
                        ToastUtil.show(this@AddActivity, "添加成功")
                        finish()
                    }

                    // The failure is shown and logged, and the screen stays open.
                    override fun onFail(code: String, msg: String, handle: Any) {
                        ToastUtil.show(this@AddActivity, msg)
                        Log.e(
                            TAG,
                            "搜索蓝牙设备完成，添加双模设备入网失败$msg"
                        )
                    }
                })
        }
    }

    override fun start() {

    }

    override fun layoutId(): Int = R.layout.fragment_add_automatic


    override fun initData() {

    }


    /**
     * 获取Token
     */
    private fun TuYaToken() {
        // The token is bound to `UriConstant.homeId`. Success starts the routes, and failure
        // closes the screen because no route can run without a token.
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(
            UriConstant.homeId,
            object : ITuyaActivatorGetToken {
                override fun onSuccess(t: String) {
                    token = t;
                    // EZ activation needs the Wi-Fi password. Without one, only the BLE and
                    // gateway routes start.
                    if (UriConstant.wifiPass != "") {
                        TuYaBuilder(t);
                    }
                    // Runs after `token` is stored, so a scan started here passes the real token
                    // to dual-mode config.
                    CheckBlue();
                    newGwActivator(t);
                    Log.e(TAG, "获取到==========>TuYaToken")
                }

                override fun onFailure(
                    errorCode: String, errorMsg: String
                ) {
                    ToastUtil.show(this@AddActivity, "无法获取到相关信息，请重新进入")
                    finish()
                }
            })

    }


    /**
     * 搜索设备
     */
    private fun TuYaBuilder(token: String) {
        Log.e(TAG, "==========>进入到TuYaBuilder：" + UriConstant.wifiName);
        // EZ-mode multi activator using the stored Wi-Fi name and password with a timeout of 60.
        val builder = ActivatorBuilder()
            .setToken(token)
            .setContext(this)
            .setSsid(UriConstant.wifiName)
            .setPassword(UriConstant.wifiPass)
            .setActivatorModel(ActivatorModelEnum.TY_EZ)
            .setTimeOut(60)
            .setListener(object : ITuyaSmartActivatorListener {
                override fun onError(
                    errorCode: String?, errorMsg: String?
                ) {
                    // An EZ error brings up the timeout dialog, whose confirm button restarts the
                    // token request.
                    normalDialog?.show()
                    ToastUtil.show(this@AddActivity, errorMsg!!)

                    Log.e(TAG, "==========>onError：$errorCode,$errorMsg")
                }

                override fun onActiveSuccess(
                    devResp: DeviceBean?
                ) {
                    // EZ success is always posted, like BLE-only success.
                    EventBus.getDefault().post(devResp)
                    ToastUtil.show(this@AddActivity, "添加成功")
                    finish()

                    Log.e(TAG, "==========>onActiveSuccess:" + devResp?.name)
                }

                override fun onStep(
                    step: String?, data: Any?
                ) {
                    Log.e(TAG, "==========>onStep:$step")
                }

            })
        // Kept so that the scan callback and onStop can stop it. A retry replaces it, so the one
        // before is released first.
        mTuyaActivator?.onDestroy()
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(builder)
        mTuyaActivator?.start()
    }

    /**
     * 扫描网关
     */
    private fun newGwActivator(token: String) {
        // The gateway activator takes only the token, with no Wi-Fi credentials. Its `onError` and
        // `onStep` are empty, so only success has a visible effect.
        val builder =TuyaGwActivatorBuilder()
            .setToken(token)
            .setTimeOut(60)
            .setContext(this)
            .setListener(object : ITuyaSmartActivatorListener {
                override fun onError(
                    errorCode: String, errorMsg: String
                ) {
                }

                override fun onActiveSuccess(
                    devResp: DeviceBean
                ) {
                    EventBus.getDefault().post(devResp)
                    ToastUtil.show(this@AddActivity, "添加成功")
                    finish()
                }

                override fun onStep(
                    step: String, data: Any
                ) {
                }

            })
        // Same replace-and-release step as in `TuYaBuilder`, since each token success builds a new
        // gateway activator.
        mTuyaGwActivator?.onDestroy()
        mTuyaGwActivator = TuyaHomeSdk.getActivatorInstance().newGwActivator(builder);
        mTuyaGwActivator?.start()
    }


    /**
     * `onStop` also runs when `SetAddActivity` is opened over this screen, so the routes stop
     * then. The token request made on its return starts them again.
     */
    override fun onStop() {
        super.onStop()
        if (UriConstant.wifiPass != "") {
            mTuyaActivator?.stop();
            // For a dual-mode device its BLE config is stopped. In every other case the scan is
            // stopped, even if a BLE-only config is already running.
            if (configType == "config_type_wifi") {
                TuyaHomeSdk.getBleManager().stopBleConfig(uuid);
            } else {
                TuyaHomeSdk.getBleOperator().stopLeScan();
            }
        }
        // The gateway activator is stopped whether or not a password exists.
        mTuyaGwActivator?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activators are released here, after onStop has already stopped them. A found
        // device's BLE pairing, which onStop stops only for a dual-mode one, ends here too.
        mTuyaActivator?.onDestroy();
        mTuyaGwActivator?.onDestroy();
        if (configType != "") {
            TuyaHomeSdk.getBleManager().stopBleConfig(uuid)
        }
        // Pairs with `registerBroadcastReceiver` in `initView`.
        unregisterReceiver(stateChangeReceiver)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Null data means the Wi-Fi entry screen returned without a result, so this screen closes.
        // Data with any request code other than 1000 is ignored.
        if (data != null) {
            if (requestCode == 1000) {
                TuYaToken();
                Log.e(TAG, "==================>我回来了")
            }
        } else {
            ToastUtil.show(this, "请输入wifi密码")
            finish()
        }
    }
}
