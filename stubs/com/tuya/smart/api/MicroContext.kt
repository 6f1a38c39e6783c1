// Stand-in for the smart-home cloud SDK's bundle context (not served here): the way to the service manager.
package com.tuya.smart.api

import com.tuya.smart.api.service.MicroServiceManager

object MicroContext {
    @JvmStatic
    fun getServiceManager() = MicroServiceManager.getInstance()

    @JvmStatic
    fun <T> findServiceByInterface(name: String): T = MicroServiceManager.getInstance().findServiceByInterface(name)
}
