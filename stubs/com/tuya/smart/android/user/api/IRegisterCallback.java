// Stand-in for the smart-home cloud SDK (not served here): answer of a sign-in or sign-up.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface IRegisterCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
