// Stand-in for the smart-home cloud SDK (not served here): answer with the weather sketch.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.WeatherBean;

public interface IIGetHomeWetherSketchCallBack {
    void onSuccess(WeatherBean bean);

    void onFailure(String errorCode, String errorMsg);
}
