// Stand-in for the smart-home cloud SDK (not served here): multi-control. The switch (bool) data points of a home's
// devices can be linked in groups kept in StubCloud; StubCloud.publishDps then sets a value on all linked points.
package com.tuya.smart.stub

import com.tuya.smart.android.device.api.ITuyaDeviceMultiControl
import com.tuya.smart.android.device.bean.*
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.api.ITuyaDataCallback

object StubMultiControl : ITuyaDeviceMultiControl {
    fun switches(devId: String) = StubCloud.dataPoints(devId).filter { it.type == "bool" }

    override fun getMultiControlDeviceList(homeId: Long, callback: ITuyaDataCallback<ArrayList<MultiControlDevInfoBean>>) =
        StubCloud.call(callback::onError) {
            val home = StubCloud.myHome(homeId) ?: return@call callback.onError("HOME_NOT_FOUND", "家庭不存在")
            callback.onSuccess(home.deviceList.filter { switches(it.devId).isNotEmpty() }.mapTo(ArrayList()) { d ->
                MultiControlDevInfoBean(d.devId, d.name, d.iconUrl, switches(d.devId).map { MultiControlDataPointsBean(it.dpId, it.name) })
            })
        }

    override fun getDeviceDpInfoList(devId: String, callback: ITuyaDataCallback<ArrayList<DeviceDpInfoBean>>) =
        StubCloud.call(callback::onError) {
            val home = StubCloud.homeOfDevice(devId)
            if (home == null || StubCloud.myHome(home.homeId) == null) return@call callback.onError("DEVICE_NOT_FOUND", "设备不存在")
            callback.onSuccess(switches(devId).mapTo(ArrayList()) { DeviceDpInfoBean(it.dpId.toString(), it.name) })
        }

    override fun queryLinkInfoByDp(devId: String, dpId: String, callback: ITuyaDataCallback<MultiControlLinkBean>) =
        StubCloud.call(callback::onError) {
            val group = StubCloud.groups.firstOrNull { g -> g.groupDetail.any { it.devId == devId && it.dpId.toString() == dpId } }
            callback.onSuccess(MultiControlLinkBean(group?.let { MultiControlLinkBean.MultiGroupBean(it.id, it.groupName, it.groupDetail) }))
        }

    /** Saves a group: id 0 adds it, a known id replaces that group, and an empty groupDetail deletes it. */
    override fun saveDeviceMultiControl(homeId: Long, bean: MultiControlBean, callback: ITuyaResultCallback<MultiControlBean>) =
        StubCloud.call(callback::onError) {
            val home = StubCloud.myHome(homeId) ?: return@call callback.onError("HOME_NOT_FOUND", "家庭不存在")
            if (bean.groupDetail.any { d -> home.deviceList.none { it.devId == d.devId } })
                return@call callback.onError("DEVICE_NOT_FOUND", "设备不存在")
            val index = StubCloud.groups.indexOfFirst { it.id == bean.id }
            if (bean.id != 0L && index < 0) return@call callback.onError("GROUP_NOT_FOUND", "多控组不存在")
            if (index >= 0) StubCloud.groups.removeAt(index)
            if (bean.groupDetail.isNotEmpty()) {
                if (bean.id == 0L) bean.id = StubCloud.nextId()
                bean.groupDetail.filter { it.id == 0L }.forEach { it.id = StubCloud.nextId() }
                StubCloud.groups.add(bean)
            }
            callback.onSuccess(bean)
        }
}
