// Stand-in for the smart-home cloud SDK (not served here): answer of getActivatorToken.
package com.tuya.smart.sdk.api;

public interface ITuyaActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String errorCode, String errorMsg);
}
