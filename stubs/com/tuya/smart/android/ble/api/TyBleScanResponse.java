// Stand-in for the smart-home cloud SDK (not served here): a Bluetooth device found by a scan.
package com.tuya.smart.android.ble.api;

public interface TyBleScanResponse {
    void onResult(ScanDeviceBean bean);
}
