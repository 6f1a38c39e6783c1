/*
 * Collects a Wi-Fi name and password for device pairing and hands them back to the screen that
 * opened it. The name is prefilled from the current connection, and the password from the value
 * saved in UriConstant. On confirm, both values are saved back to UriConstant and returned with
 * result code 1000. The activity also holds steps that fetch a pairing token for
 * UriConstant.homeId and configure an EZ-mode activator with it. A successful activation posts an
 * event and closes the screen.
 */
package com.cyvabex.smart.ui.activity.home

import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cyvabex.smart.R
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.ActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.enums.ActivatorModelEnum
import org.greenrobot.eventbus.EventBus

class SetAddActivity : BaseActivity() {
    private val TAG = "SetAddActivity"
    override fun layoutId(): Int {
        return R.layout.activity_set_add
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "设置WiFi"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener { finish() }
        findViewById<EditText>(R.id.wifi_mm).setText(UriConstant.wifiPass)
        val wm = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        //这里获取wifi的名字
        var ssid = "" + wm.connectionInfo.ssid
        // Android reports the SSID wrapped in double quotes when it is readable, and as "<unknown
        // ssid>" when the system withholds it, in which case the name field is left for the user;
        // a reported value of "HomeNet" with its quotes is stripped to HomeNet.
        if (ssid != "<unknown ssid>") {
            ssid = ssid.replace("\"", "")
            findViewById<EditText>(R.id.wifi_mc).setText(ssid)
        }
        findViewById<Button>(R.id.bt_set_add_ok).setOnClickListener {
            // Both fields must be non-empty; otherwise a toast is shown and the screen stays open.
            if (findViewById<EditText>(R.id.wifi_mc).text.toString() == "") {
                ToastUtil.show(this@SetAddActivity, "请输入wifi名")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.wifi_mm).text.toString() == "") {
                ToastUtil.show(this@SetAddActivity, "请输入wifi密码")
                return@setOnClickListener
            }
            // Saving into UriConstant shares the values with other screens, and the next time this
            // screen opens its password field is prefilled from it.
            UriConstant.wifiName = findViewById<EditText>(R.id.wifi_mc).text.toString()
            UriConstant.wifiPass = findViewById<EditText>(R.id.wifi_mm).text.toString()
            /**返回WiFi名称和密码*/
            val backData = Intent()
            val dataBundle = Bundle()
            dataBundle.putString("name", findViewById<EditText>(R.id.wifi_mc).text.toString())
            dataBundle.putString("pass", findViewById<EditText>(R.id.wifi_mm).text.toString())
            backData.putExtras(dataBundle)
            // The caller receives result code 1000 with the extras "name" and "pass".
            setResult(1000, backData)
            finish()
        }
    }

    /**
     * 配网
     */
    private fun TuYaToken() {
        //根据HomeId获取配网Token
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(
            UriConstant.homeId,
            object : ITuyaActivatorGetToken {
                // The token goes straight to TuYaBuilder; a failure only shows the code and
                // message in a toast.
                override fun onSuccess(token: String) {
                    Log.e(TAG, "获取到==========>TuYaToken")
                    TuYaBuilder(token)
                }


                override fun onFailure(errorCode: String, errorMsg: String) {
                    ToastUtil.show(this@SetAddActivity, "$errorCode,$errorMsg")
                }
            })
    }

    /**
     * 配网设备
     */
    private fun TuYaBuilder(token: String) {
        Log.e(TAG, "==========>进入到TuYaBuilder")
        // The SSID is read from the name field, but the password comes from UriConstant.wifiPass,
        // so it is the value last saved by the confirm button or the one present when the screen
        // opened, not necessarily the text now in the field.
        ActivatorBuilder()
                .setToken(token)
                .setContext(this)
            .setSsid(findViewById<EditText>(R.id.wifi_mc).text.toString())
                .setPassword(UriConstant.wifiPass)
                .setActivatorModel(ActivatorModelEnum.TY_EZ)
                .setTimeOut(30)
                .setListener(object : ITuyaSmartActivatorListener {
                    //配网失败
                    override fun onError(errorCode: String?, errorMsg: String?) {
                        ToastUtil.show(this@SetAddActivity, errorMsg!!)
                        Log.e(TAG, "==========>onError：$errorCode,$errorMsg")
                    }

                    //配网成功
                    override fun onActiveSuccess(devResp: DeviceBean?) {
                        // A new empty list is posted on the default EventBus, reaching subscribers
                        // for that list type; the activated device is only logged, and the screen
                        // closes.
                        val list: MutableList<DeviceBean> = ArrayList()
                        EventBus.getDefault().post(list)
                        finish()
                        Log.e(TAG, "==========>onActiveSuccess:" + devResp?.name)
                    }

                    override fun onStep(step: String?, data: Any?) {
                        Log.e(TAG, "==========>onStep:$step")
                    }
                })
    }

    /**
     * Both lifecycle overrides only call through to the superclass.
     */
    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Nothing is loaded here; all setup happens in initView.
     */
    override fun initData() {}
    override fun start() {}
}
