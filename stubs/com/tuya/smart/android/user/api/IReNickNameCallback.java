// Stand-in for the smart-home cloud SDK (not served here): answer of an account change.
package com.tuya.smart.android.user.api;

public interface IReNickNameCallback {
    void onSuccess();

    void onError(String code, String error);
}
