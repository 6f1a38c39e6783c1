// Stand-in for the smart-home cloud SDK (not served here): a running pairing.
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
