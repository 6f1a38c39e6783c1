// Stand-in for the smart-home cloud SDK (not served here): the Wi-Fi pairing mode.
package com.tuya.smart.sdk.enums

enum class ActivatorModelEnum { TY_EZ }
