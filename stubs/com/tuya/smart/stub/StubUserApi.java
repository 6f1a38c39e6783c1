// Stand-in for the smart-home cloud SDK (not served here): the account calls (a Java type, so that the app may read
// the signed-in user both as getUser() and as user).
package com.tuya.smart.stub;

import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;

import java.io.File;

public interface StubUserApi {
    void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback);

    void registerAccountWithPhone(String countryCode, String phone, String password, String code, IRegisterCallback callback);

    void loginWithPhonePassword(String countryCode, String phone, String password, ILoginCallback callback);

    void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback);

    void resetPhonePassword(String countryCode, String phone, String code, String newPassword, IResetPasswordCallback callback);

    User getUser();

    void reRickName(String nickName, IReNickNameCallback callback);

    void updateUserInfo(IResultCallback callback);

    void uploadUserAvatar(File file, IBooleanCallback callback);

    void queryAllBizDomains(IQurryDomainCallback callback);
}
