// Stand-in for the smart-home cloud SDK (not served here): answer with a room.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.RoomBean;

public interface ITuyaRoomResultCallback {
    void onSuccess(RoomBean bean);

    void onError(String errorCode, String errorMsg);
}
