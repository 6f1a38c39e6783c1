/*
 * Keeps the current home id in one field, starting at 0; setCurrentHomeId and shiftCurrentFamily
 * both overwrite it, and the name is ignored.
 */
package com.cyvabex.smart.ui.activity.service

import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService

/**
 * 保存当前家庭id，供业务包读取
 */
class BizBundleFamilyServiceImpl : AbsBizBundleFamilyService() {
    private var mHomeId: Long = 0
    override fun getCurrentHomeId(): Long {
        return mHomeId
    }

    override fun setCurrentHomeId(homeId: Long) {
        mHomeId = homeId
    }

    override fun shiftCurrentFamily(homeId: Long, name: String?) {
        mHomeId = homeId
    }
}
