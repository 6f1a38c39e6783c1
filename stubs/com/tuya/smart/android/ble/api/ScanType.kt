// Stand-in for the smart-home cloud SDK (not served here): what a Bluetooth scan looks for.
package com.tuya.smart.android.ble.api

enum class ScanType { SINGLE }
