// Stand-in for the smart-home cloud SDK's pairing bundle (not served here): the home it pairs into.
package com.tuya.smart.activator.config.api

class TuyaDeviceActivatorImpl private constructor() {
    var currentHomeId = 0L

    companion object {
        private val instance = TuyaDeviceActivatorImpl()

        @JvmStatic
        fun getInstance() = instance
    }
}
