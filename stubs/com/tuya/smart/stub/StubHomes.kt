// Stand-in for the smart-home cloud SDK (not served here): homes, rooms, devices, members, messages and push, kept in
// StubCloud. Every answer comes later on the main thread; a home (and its rooms and devices) is seen only by its
// members, and unknown ids answer onError.
package com.tuya.smart.stub

import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.bean.MemberBean
import com.tuya.smart.home.sdk.bean.MemberWrapperBean
import com.tuya.smart.home.sdk.bean.RoomBean
import com.tuya.smart.home.sdk.bean.WeatherBean
import com.tuya.smart.home.sdk.callback.*
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.message.MessageBean
import kotlin.math.abs

private const val NO_HOME = "家庭不存在"

object StubHomeManager {
    fun queryHomeList(callback: ITuyaGetHomeListCallback) = StubCloud.call(callback::onError) {
        callback.onSuccess(StubCloud.myHomes().map(StubCloud::copy))
    }

    /** Makes a home with the named rooms; the signed-in user becomes its first member (role 2, the owner). */
    fun createHome(name: String, lon: Double, lat: Double, geoName: String, rooms: List<String>, callback: ITuyaHomeResultCallback) =
        StubCloud.call(callback::onError) {
            val home = HomeBean()
            home.homeId = StubCloud.nextId(); home.name = name; home.lon = lon; home.lat = lat; home.geoName = geoName
            rooms.forEach { home.rooms.add(StubCloud.newRoom(it)) }
            StubCloud.homes[home.homeId] = home
            val user = StubCloud.user!!
            StubCloud.members[home.homeId] = mutableListOf(MemberBean().apply {
                memberId = StubCloud.nextId(); homeId = home.homeId; nickName = user.nickName; account = user.mobile
                headPic = user.headPic ?: ""; role = 2
            })
            callback.onSuccess(StubCloud.copy(home))
        }
}

class StubHome(private val homeId: Long) {
    fun getHomeDetail(callback: ITuyaHomeResultCallback) = StubCloud.call(callback::onError) {
        val home = StubCloud.myHome(homeId) ?: return@call callback.onError("HOME_NOT_FOUND", NO_HOME)
        callback.onSuccess(StubCloud.copy(home))
    }

    /** Sets name and place; rooms named in [rooms] that the home lacks are added, the others stay with their devices. */
    fun updateHome(name: String, lon: Double, lat: Double, geoName: String, rooms: List<String>, overWriteRoom: Boolean, callback: IResultCallback) =
        StubCloud.call(callback::onError) {
            val home = StubCloud.myHome(homeId) ?: return@call callback.onError("HOME_NOT_FOUND", NO_HOME)
            home.name = name; home.lon = lon; home.lat = lat; home.geoName = geoName
            rooms.filter { r -> home.rooms.none { it.name == r } }.forEach { home.rooms.add(StubCloud.newRoom(it)) }
            callback.onSuccess()
        }

    fun addRoom(name: String, callback: ITuyaRoomResultCallback) = StubCloud.call(callback::onError) {
        val home = StubCloud.myHome(homeId) ?: return@call callback.onError("HOME_NOT_FOUND", NO_HOME)
        val room = StubCloud.newRoom(name)
        home.rooms.add(room)
        callback.onSuccess(RoomBean().apply { roomId = room.roomId; this.name = name })
    }

    /** Removes the room; its devices stay in the home. */
    fun removeRoom(roomId: Long, callback: IResultCallback) = StubCloud.call(callback::onError) {
        val home = StubCloud.myHome(homeId) ?: return@call callback.onError("HOME_NOT_FOUND", NO_HOME)
        if (!home.rooms.removeAll { it.roomId == roomId }) return@call callback.onError("ROOM_NOT_FOUND", "房间不存在")
        callback.onSuccess()
    }

    /** A plain sketch worked out from the place: warmer near the equator. */
    fun getHomeWeatherSketch(lon: Double, lat: Double, callback: IIGetHomeWetherSketchCallBack) = StubCloud.call(callback::onFailure) {
        if (StubCloud.myHome(homeId) == null) return@call callback.onFailure("HOME_NOT_FOUND", NO_HOME)
        // The weather is always clear here, and the temperature comes from lat alone, with lon
        // ignored: lat 30 gives 30 - 30 / 3 = 20. The SDK instead fetches the real weather for the
        // home's place.
        callback.onSuccess(WeatherBean("晴", (30 - abs(lat) / 3).toInt().toString(), "icon://sunny"))
    }
}

class StubRoom(private val roomId: Long) {
    private fun find(): Pair<HomeBean, RoomBean>? =
        StubCloud.myHomes().firstNotNullOfOrNull { h -> h.rooms.firstOrNull { it.roomId == roomId }?.let { h to it } }

    fun updateRoom(name: String, callback: IResultCallback) = StubCloud.call(callback::onError) {
        val (_, room) = find() ?: return@call callback.onError("ROOM_NOT_FOUND", "房间不存在")
        room.name = name
        callback.onSuccess()
    }

    /** Places a device of the room's home in this room (and out of any other room). */
    fun addDevice(devId: String, callback: IResultCallback) = StubCloud.call(callback::onError) {
        val (home, room) = find() ?: return@call callback.onError("ROOM_NOT_FOUND", "房间不存在")
        val device = home.deviceList.firstOrNull { it.devId == devId } ?: return@call callback.onError("DEVICE_NOT_FOUND", "设备不存在")
        home.rooms.forEach { r -> r.deviceList.removeAll { it.devId == devId } }
        room.deviceList.add(device)
        callback.onSuccess()
    }

    fun removeDevice(devId: String, callback: IResultCallback) = StubCloud.call(callback::onError) {
        val (_, room) = find() ?: return@call callback.onError("ROOM_NOT_FOUND", "房间不存在")
        if (!room.deviceList.removeAll { it.devId == devId }) return@call callback.onError("DEVICE_NOT_FOUND", "设备不存在")
        callback.onSuccess()
    }
}

class StubDevice(private val devId: String) {
    /** Unbinds the device from its home; it can be paired again from pairing mode. */
    fun removeDevice(callback: IResultCallback) = StubCloud.call(callback::onError) {
        val home = StubCloud.homeOfDevice(devId)
        if (home == null || StubCloud.myHome(home.homeId) == null) return@call callback.onError("DEVICE_NOT_FOUND", "设备不存在")
        home.deviceList.removeAll { it.devId == devId }
        home.rooms.forEach { r -> r.deviceList.removeAll { it.devId == devId } }
        StubCloud.devices.remove(devId)
        StubCloud.groups.forEach { g -> g.groupDetail = g.groupDetail.filter { it.devId != devId } }
        callback.onSuccess()
    }
}

object StubMembers {
    fun addMember(bean: MemberWrapperBean, callback: ITuyaDataCallback<MemberBean>) = StubCloud.call(callback::onError) {
        if (StubCloud.myHome(bean.homeId) == null) return@call callback.onError("HOME_NOT_FOUND", NO_HOME)
        val list = StubCloud.members.getValue(bean.homeId)
        val account = bean.countryCode + "-" + bean.account
        if (list.any { it.account == account }) return@call callback.onError("MEMBER_EXISTS", "该成员已在家庭中")
        val member = MemberBean().apply {
            memberId = StubCloud.nextId(); homeId = bean.homeId; nickName = bean.nickName; this.account = account
            headPic = bean.headPic; role = bean.role
        }
        list.add(member)
        StubCloud.record("家庭成员「${member.nickName}」已加入")
        callback.onSuccess(member)
    }

    fun removeMember(memberId: Long, callback: IResultCallback) = StubCloud.call(callback::onError) {
        val removed = StubCloud.myHomes().any { h -> StubCloud.members.getValue(h.homeId).removeAll { it.memberId == memberId } }
        if (removed) callback.onSuccess() else callback.onError("MEMBER_NOT_FOUND", "成员不存在")
    }

    fun queryMemberList(homeId: Long, callback: ITuyaGetMemberListCallback) = StubCloud.call(callback::onError) {
        if (StubCloud.myHome(homeId) == null) return@call callback.onError("HOME_NOT_FOUND", NO_HOME)
        callback.onSuccess(ArrayList(StubCloud.members.getValue(homeId)))
    }
}

object StubMessages {
    fun getMessageList(callback: ITuyaDataCallback<List<MessageBean>>) = StubCloud.call(callback::onError) {
        callback.onSuccess(StubCloud.messages())
    }
}

object StubPush {
    fun getPushStatus(callback: ITuyaDataCallback<Boolean>) = StubCloud.call(callback::onError) { callback.onSuccess(StubCloud.pushOn) }

    fun setPushStatus(open: Boolean, callback: IResultCallback) = StubCloud.call(callback::onError) {
        StubCloud.pushOn = open
        callback.onSuccess()
    }

    /** Keeps the alias under which this phone takes pushes of the given channel ("umeng"). */
    fun registerDevice(alias: String, type: String, callback: IResultCallback) = StubCloud.call(callback::onError) {
        // The alias is only stored in StubCloud.pushAliases and no push will ever arrive, while
        // the SDK registers the alias with its cloud so that pushes reach the phone.
        StubCloud.pushAliases[alias] = type
        callback.onSuccess()
    }
}
