// Stand-in for the smart-home cloud SDK's bundle wrapper (not served here): keeps the app's route and service
// listeners, registers services for MicroServiceManager, and opens and closes the session.
package com.tuya.smart.wrapper.api

import android.app.Application
import android.content.Context
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.api.service.RouteEventListener
import com.tuya.smart.api.service.ServiceEventListener
import com.tuya.smart.stub.StubCloud

object TuyaWrapper {
    @JvmStatic var routeEventListener: RouteEventListener? = null
    @JvmStatic var serviceEventListener: ServiceEventListener? = null

    @JvmStatic
    fun init(application: Application, route: RouteEventListener, service: ServiceEventListener) {
        routeEventListener = route
        serviceEventListener = service
    }

    @JvmStatic
    fun <T : Any> registerService(type: Class<T>, service: T) = MicroServiceManager.getInstance().registerService(type.name, service)

    /** Opens the session of the user who signed in. */
    @JvmStatic
    fun onLogin() { StubCloud.session = StubCloud.user != null }

    /** Closes the session and signs the user out. */
    @JvmStatic
    fun onLogout(context: Context) {
        StubCloud.session = false
        StubCloud.user = null
    }
}
