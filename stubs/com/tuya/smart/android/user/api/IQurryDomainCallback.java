// Stand-in for the smart-home cloud SDK (not served here): answer of queryAllBizDomains.
package com.tuya.smart.android.user.api;

public interface IQurryDomainCallback {
    void onSuccess(String domain);

    void onError(String code, String error);
}
