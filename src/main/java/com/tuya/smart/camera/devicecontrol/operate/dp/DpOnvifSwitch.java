/*
 * Ties the onvif_switch data point code to the ON_VIF notify action for the camera device passed
 * in; anything not overridden here is inherited from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpOnvifSwitch extends BaseDpOperator {

    /**
     * Left empty, so getDpId yields an empty string and CODE is the only non-empty identifier this
     * operator gives.
     */
    public static final String ID = "";
    public static final String CODE = "onvif_switch";

    public DpOnvifSwitch(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.ON_VIF;
    }
    @Override
    public String getDpCode() {
        return CODE;
    }

    @Override
    public String getDpId() {
        return ID;
    }
}
