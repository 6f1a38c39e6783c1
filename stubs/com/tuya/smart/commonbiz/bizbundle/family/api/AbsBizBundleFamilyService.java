// Stand-in for the smart-home cloud SDK's family bundle (not served here): the current home, kept by the app's
// implementation that it registers with TuyaWrapper.registerService.
package com.tuya.smart.commonbiz.bizbundle.family.api;

public abstract class AbsBizBundleFamilyService {
    public abstract long getCurrentHomeId();

    public abstract void setCurrentHomeId(long homeId);

    public abstract void shiftCurrentFamily(long homeId, String name);
}
