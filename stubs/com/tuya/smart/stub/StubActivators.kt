// Stand-in for the smart-home cloud SDK (not served here): pairing. A token binds a pairing to a home; an activator or
// a Bluetooth scan takes devices that wait in pairing mode (StubCloud.startPairing), now or until its time-out.
package com.tuya.smart.stub

import com.tuya.smart.android.ble.api.ITuyaBleConfigListener
import com.tuya.smart.android.ble.api.ScanDeviceBean
import com.tuya.smart.android.ble.api.ScanType
import com.tuya.smart.android.ble.api.TyBleScanResponse
import com.tuya.smart.home.sdk.builder.ActivatorBuilder
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import java.util.UUID

object StubActivators {
    fun getActivatorToken(homeId: Long, callback: ITuyaActivatorGetToken) = StubCloud.call(callback::onFailure) {
        if (StubCloud.myHome(homeId) == null) return@call callback.onFailure("HOME_NOT_FOUND", "家庭不存在")
        // The token here is a random string made on the phone and kept only in StubCloud.tokens,
        // while the SDK obtains its pairing token from its cloud.
        val token = UUID.randomUUID().toString().replace("-", "").substring(0, 16)
        StubCloud.tokens[token] = homeId
        callback.onSuccess(token)
    }

    /**
     * Only the token, time-out and listener are read from the builder. No Wi-Fi settings are sent
     * out; a device pairs only when it sits in StubCloud.waiting. The SDK's activator, by
     * contrast, broadcasts the network settings to real devices nearby.
     */
    fun newMultiActivator(builder: ActivatorBuilder): ITuyaActivator = StubActivator("ez", builder.token, builder.timeOut, builder.listener)

    fun newGwActivator(builder: TuyaGwActivatorBuilder): ITuyaActivator = StubActivator("gw", builder.token, builder.timeOut, builder.listener)
}

/** Pairs the first device waiting in [mode] into the token's home, or answers onError at the time-out. */
class StubActivator(private val mode: String, private val token: String, private val timeOut: Long,
                    private val listener: ITuyaSmartActivatorListener?) : ITuyaActivator {
    private var homeId = 0L
    private val seeker: () -> Unit = { pair() }
    private val timeout = Runnable {
        stop()
        listener?.onError("TIMEOUT", "配网超时，未发现设备")
    }

    override fun start() = StubCloud.call({ code, msg -> listener?.onError(code, msg) }) {
        val home = StubCloud.tokens[token]
        if (home == null) {
            listener?.onError("TOKEN_INVALID", "配网令牌无效")
            return@call
        }
        homeId = home
        StubCloud.seekers.add(seeker)
        StubCloud.postDelayed(timeout, timeOut * 1000)
        pair()
    }

    private fun pair() {
        val waiting = StubCloud.waiting.firstOrNull { it.mode == mode } ?: return
        if (StubCloud.homes[homeId] == null) return
        stop()
        listener?.onStep("device_find", waiting.uuid)
        listener?.onActiveSuccess(StubCloud.bind(waiting, homeId))
    }

    override fun stop() {
        StubCloud.seekers.remove(seeker)
        StubCloud.cancel(timeout)
    }

    override fun onDestroy() = stop()
}

/** Reports the devices waiting in Bluetooth pairing mode, now and until the scan's time-out or stopLeScan. */
object StubBleOperator {
    private var scan: (() -> Unit)? = null
    private val end = Runnable { stopLeScan() }

    fun startLeScan(timeoutMillis: Int, type: ScanType, response: TyBleScanResponse) {
        stopLeScan()
        val reported = HashSet<String>()
        val seeker: () -> Unit = {
            StubCloud.waiting.filter { it.mode.startsWith("ble") && reported.add(it.uuid) }.forEach {
                response.onResult(ScanDeviceBean(it.uuid, if (it.mode == "ble_wifi") "config_type_wifi" else "config_type_single"))
            }
        }
        scan = seeker
        StubCloud.seekers.add(seeker)
        StubCloud.post(seeker)
        StubCloud.postDelayed(end, timeoutMillis.toLong())
    }

    fun stopLeScan() {
        scan?.let { StubCloud.seekers.remove(it) }
        scan = null
        StubCloud.cancel(end)
    }
}

/** Pairs a found Bluetooth device into a home; a dual-mode device also gets the Wi-Fi and token in [params]. */
object StubBleManager {
    private val running = HashMap<String, Runnable>()

    fun startBleConfig(homeId: Long, uuid: String, params: Map<String, Any?>?, listener: ITuyaBleConfigListener) {
        val config = Runnable {
            running.remove(uuid)
            val waiting = StubCloud.waiting.firstOrNull { it.uuid == uuid && it.mode.startsWith("ble") }
            when {
                StubCloud.needLogin() -> listener.onFail("USER_SESSION_LOSS", "登录已失效，请重新登录", uuid)
                StubCloud.myHome(homeId) == null -> listener.onFail("HOME_NOT_FOUND", "家庭不存在", uuid)
                waiting == null -> listener.onFail("DEVICE_NOT_FOUND", "未发现设备", uuid)
                waiting.mode == "ble_wifi" && StubCloud.tokens[params?.get("token") as? String ?: ""] != homeId ->
                    listener.onFail("TOKEN_INVALID", "配网令牌无效", uuid)
                else -> listener.onSuccess(StubCloud.bind(waiting, homeId))
            }
        }
        running[uuid] = config
        // The outcome is decided from StubCloud.waiting on a later turn of the main loop, with no
        // Bluetooth connection made, whereas the SDK connects to the device over Bluetooth to pair
        // it.
        StubCloud.postDelayed(config, 0)
    }

    fun stopBleConfig(uuid: String) {
        running.remove(uuid)?.let { StubCloud.cancel(it) }
    }
}
