// Stand-in for the smart-home cloud SDK (not served here): a Bluetooth device found waiting in pairing mode; configType is "config_type_wifi" for a
// dual-mode (Bluetooth + Wi-Fi) device, else "config_type_single".
package com.tuya.smart.android.ble.api

class ScanDeviceBean(val uuid: String, val configType: String)
