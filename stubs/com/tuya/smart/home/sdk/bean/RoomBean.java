// Stand-in for the smart-home cloud SDK (not served here): a room of a home and the devices placed in it.
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomBean implements Serializable {
    private long roomId;
    private String name = "";
    private List<DeviceBean> deviceList = new ArrayList<>();

    public long getRoomId() { return roomId; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<DeviceBean> getDeviceList() { return deviceList; }
    public void setDeviceList(List<DeviceBean> deviceList) { this.deviceList = deviceList; }
}
