// Stand-in for the smart-home cloud SDK's service manager (not served here): answers the service registered under
// an interface's name (TuyaWrapper.registerService); a name nothing registered goes to the ServiceEventListener.
package com.tuya.smart.api.service

import com.tuya.smart.wrapper.api.TuyaWrapper

class MicroServiceManager private constructor() {
    private val services = HashMap<String, Any>()

    fun registerService(name: String, service: Any) { services[name] = service }

    @Suppress("UNCHECKED_CAST")
    fun <T> findServiceByInterface(name: String): T {
        val service = services[name]
        if (service == null) TuyaWrapper.serviceEventListener?.onFaild(name)
        return service as T
    }

    companion object {
        private val instance = MicroServiceManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
