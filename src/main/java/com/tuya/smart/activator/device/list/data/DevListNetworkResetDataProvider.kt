/*
 * Picks the reset-guide video URL for a third-level device category. The category's first
 * link-mode type is matched against the ConfigModeEnum type values, and the matching URL field of
 * the category's display data is returned. Any unmatched mode, or missing display data, gives
 * EMPTY_STRING.
 */
package com.tuya.smart.activator.device.list.data

import com.tuya.smart.activator.device.list.constant.ConfigModeEnum
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean

class DevListNetworkResetDataProvider : DevListResetDataProvider {

    companion object {
        const val EMPTY_STRING = ""
    }

    override fun getVideoUrl(model: CategoryLevelThirdBean): String {
        // Only the first entry of linkModeTypes is consulted, so the list must be non-empty or
        // this index throws.
        val configMode = model.linkModeTypes[0]
        // If display is null, or the block yields null, the elvis below returns EMPTY_STRING
        // instead.
        return model.display?.run {
            when (configMode) {
                ConfigModeEnum.EZ.type -> {
                    ezVideoUrl
                }
                ConfigModeEnum.AP.type -> {
                    apVideoUrl
                }
                ConfigModeEnum.ZIGSUB.type -> {
                    zigsubVideoUrl
                }
                ConfigModeEnum.QC.type -> {
                    qcVideoUrl
                }
                ConfigModeEnum.NB.type -> {
                    nbVideoUrl
                }
                ConfigModeEnum.GPRS.type -> {
                    gprsVideoUrl
                }
                ConfigModeEnum.BT.type -> {
                    btVideoUrl
                }
                ConfigModeEnum.WN.type -> {
                    wcVideoUrl
                }
                ConfigModeEnum.SUB433.type -> {
                    sub433VideoUrl
                }
                ConfigModeEnum.QRCODE.type -> {
                    qrVideoUrl
                }
                ConfigModeEnum.QC_NO_WIFI.type -> {
                    qccellularVideoUrl
                }
                else -> {
                    // Reached for any mode type not listed above, e.g. a category whose first link
                    // mode has no video.
                    EMPTY_STRING
                }
            }
        } ?: EMPTY_STRING
    }
}
