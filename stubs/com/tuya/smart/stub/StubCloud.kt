// Stand-in for the smart-home cloud SDK (not served here): the in-memory cloud behind it -- accounts, homes, rooms,
// devices, members, messages, multi-control groups -- and a small device catalogue. Tests and the start put catalogue
// devices into pairing mode with startPairing and read the verify codes "sent" with lastCode.
package com.tuya.smart.stub

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.tuya.smart.android.device.bean.MultiControlBean
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.INeedLoginListener
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.bean.MemberBean
import com.tuya.smart.home.sdk.bean.RoomBean
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.message.MessageBean
import java.util.UUID

data class StubDp(val dpId: Int, val name: String, val type: String /* "bool","enum","value" */,
                  val range: List<String> /* enum values */, val min: Int, val max: Int, val step: Int, val unit: String)

/** A catalogue entry: the name a paired device gets and its data points. */
class StubKind(val name: String, val dps: List<StubDp>)

/** A device waiting in pairing mode: mode is "ez" (Wi-Fi EZ), "ble", "ble_wifi" (dual mode) or "gw" (gateway). */
class StubWaiting(val uuid: String, val kind: String, val mode: String)

class StubAccount(var password: String, val user: User)

object StubCloud {
    val catalogue = mapOf(
        "switch" to StubKind("智能插座", listOf(StubDp(1, "开关", "bool", emptyList(), 0, 0, 0, ""))),
        "light" to StubKind("智能灯", listOf(StubDp(1, "开关", "bool", emptyList(), 0, 0, 0, ""),
            StubDp(2, "亮度", "value", emptyList(), 10, 1000, 1, ""),
            StubDp(3, "模式", "enum", listOf("white", "colour", "scene"), 0, 0, 0, ""))),
        "sensor" to StubKind("温湿度传感器", listOf(StubDp(1, "温度", "value", emptyList(), -20, 60, 1, "℃"),
            StubDp(2, "湿度", "value", emptyList(), 0, 100, 1, "%"))))

    private val handler = Handler(Looper.getMainLooper())
    var context: Context? = null
    var needLoginListener: INeedLoginListener? = null

    var user: User? = null
    var session = false
    val accounts = HashMap<String, StubAccount>()      // "86-phone" -> account
    val codes = HashMap<String, String>()               // "86-phone#type" -> code
    private val lastCodes = HashMap<String, String>()   // phone -> last code
    val homes: MutableMap<Long, HomeBean> = LinkedHashMap()
    val devices: MutableMap<String, DeviceBean> = LinkedHashMap()
    val members = HashMap<Long, MutableList<MemberBean>>()
    val tokens = HashMap<String, Long>()                // pairing token -> homeId
    val waiting = ArrayList<StubWaiting>()
    val seekers = ArrayList<() -> Unit>()               // running activators and scans, asked again when a device waits
    val groups = ArrayList<MultiControlBean>()
    private val messages = ArrayList<MessageBean>()
    var pushOn = true
    val pushAliases = HashMap<String, String>()
    private var seq = 0L

    fun post(block: () -> Unit) { handler.post(block) }

    fun postDelayed(runnable: Runnable, millis: Long) { handler.postDelayed(runnable, millis) }

    fun cancel(runnable: Runnable) { handler.removeCallbacks(runnable) }

    fun nextId() = ++seq

    /** Later on the main thread: [work] when a session is open, else [onError] (and the need-login listener). */
    fun call(onError: (String, String) -> Unit, work: () -> Unit) = post {
        if (needLogin()) onError("USER_SESSION_LOSS", "登录已失效，请重新登录") else work()
    }

    fun needLogin(): Boolean {
        if (session && user != null) return false
        val listener = needLoginListener
        val ctx = context
        if (listener != null && ctx != null) post { listener.onNeedLogin(ctx) }
        return true
    }

    /** The signed-in user's homes: those that list the user's account among their members. */
    fun myHomes() = homes.values.filter { h -> members[h.homeId].orEmpty().any { it.account == user?.mobile } }

    fun myHome(homeId: Long) = myHomes().firstOrNull { it.homeId == homeId }

    fun homeOfDevice(devId: String) = homes.values.firstOrNull { h -> h.deviceList.any { it.devId == devId } }

    fun dataPoints(devId: String) = catalogue[devices[devId]?.productId]?.dps ?: emptyList()

    /** Sets the dps on the device, and the same value on every dp linked to it in a multi-control group. */
    fun publishDps(devId: String, dps: Map<String, Any>) {
        devices[devId]?.dps?.putAll(dps)
        for ((dpId, value) in dps) for (g in groups) {
            val details = g.groupDetail.filter { it.isEnabled }
            if (details.none { it.devId == devId && it.dpId.toString() == dpId }) continue
            details.forEach { d -> devices[d.devId]?.dps?.put(d.dpId.toString(), value) }
        }
    }

    fun record(message: String) {
        messages.add(0, MessageBean().apply { msgTypeContent = "通知"; msgContent = message })
    }

    fun messages(): List<MessageBean> = ArrayList(messages)

    fun newRoom(name: String) = RoomBean().apply { roomId = nextId(); this.name = name }

    /** An answer's own copy of a home, so what the app changes in its lists stays out of the cloud. */
    fun copy(home: HomeBean) = HomeBean().also { c ->
        c.homeId = home.homeId; c.name = home.name; c.lat = home.lat; c.lon = home.lon; c.geoName = home.geoName
        c.deviceList = ArrayList(home.deviceList)
        home.rooms.forEach { r -> c.rooms.add(RoomBean().apply { roomId = r.roomId; name = r.name; deviceList = ArrayList(r.deviceList) }) }
    }

    /** Sends a verify code by logging it; [lastCode] reads it back. */
    fun sendCode(key: String, phone: String): String {
        val code = (100000 + java.util.Random().nextInt(900000)).toString()
        codes[key] = code
        lastCodes[phone] = code
        Log.i("StubCloud", "verify code for $phone: $code")
        return code
    }

    fun lastCode(phone: String) = lastCodes[phone]

    /** Puts a catalogue device ([kind]: "switch", "light", "sensor") into pairing mode; answers its uuid. */
    fun startPairing(kind: String, mode: String): String {
        require(kind in catalogue && mode in listOf("ez", "ble", "ble_wifi", "gw")) { "unknown kind or mode" }
        val w = StubWaiting(UUID.randomUUID().toString().replace("-", ""), kind, mode)
        waiting.add(w)
        seekers.toList().forEach { post(it) }
        return w.uuid
    }

    /** Binds a waiting device to a home: it leaves pairing mode and becomes a device of the home. */
    fun bind(w: StubWaiting, homeId: Long): DeviceBean {
        waiting.remove(w)
        val kind = catalogue.getValue(w.kind)
        val device = DeviceBean().apply {
            devId = "dev" + nextId(); name = kind.name; iconUrl = "icon://" + w.kind; productId = w.kind; isOnline = true
            kind.dps.forEach { dps[it.dpId.toString()] = when (it.type) { "bool" -> false; "enum" -> it.range[0]; else -> it.min } }
        }
        devices[device.devId] = device
        homes.getValue(homeId).deviceList.add(device)
        record("设备「${device.name}」已添加")
        return device
    }

    /** Clears the cloud (tests); what the app set up at its start (context, listeners, services) stays. */
    fun reset() {
        handler.removeCallbacksAndMessages(null)
        user = null; session = false; pushOn = true; seq = 0
        listOf(accounts, codes, lastCodes, homes, devices, members, tokens, pushAliases).forEach { it.clear() }
        listOf(waiting, seekers, groups, messages).forEach { it.clear() }
        StubSceneManager.reset()
    }
}
