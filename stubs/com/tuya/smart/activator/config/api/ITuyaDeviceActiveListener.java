// Stand-in for the smart-home cloud SDK (not served here): events of the pairing flow.
package com.tuya.smart.activator.config.api;

import java.util.List;

public interface ITuyaDeviceActiveListener {
    void onExitConfigBiz();

    void onOpenDevicePanel(String devId);

    void onDevicesAdd(List<String> deviceIds);

    void onRoomDataUpdate();
}
