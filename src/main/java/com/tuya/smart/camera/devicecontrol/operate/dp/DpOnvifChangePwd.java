/*
 * Binds the onvif_change_pwd data point code to the ON_VIF_CHANGE_PWD notify action for a camera
 * device given at construction; behaviour not overridden here comes from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpOnvifChangePwd extends BaseDpOperator {

    /**
     * getDpId returns this empty string, so CODE is the only non-empty identifier this operator
     * reports.
     */
    public static final String ID = "";
    public static final String CODE = "onvif_change_pwd";

    public DpOnvifChangePwd(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.ON_VIF_CHANGE_PWD;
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
