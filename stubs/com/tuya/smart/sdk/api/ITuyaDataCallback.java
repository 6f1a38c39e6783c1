// Stand-in for the smart-home cloud SDK (not served here): answer of a call that returns data.
package com.tuya.smart.sdk.api;

public interface ITuyaDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
