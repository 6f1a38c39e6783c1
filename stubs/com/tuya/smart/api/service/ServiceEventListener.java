// Stand-in for the smart-home cloud SDK (not served here): told of a service that nothing registered.
package com.tuya.smart.api.service;

public interface ServiceEventListener {
    void onFaild(String serviceName);
}
