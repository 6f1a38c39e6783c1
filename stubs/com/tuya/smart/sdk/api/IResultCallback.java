// Stand-in for the smart-home cloud SDK (not served here): answer of a call that returns nothing.
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
