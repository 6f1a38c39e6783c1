/*
 * Registers an AbstractOptimusManager under ILocation_AmapBizBundle through its TuyaOptimusService
 * annotation; init performs no setup with the Context, and identifier and version simply return
 * fixed literals on each call.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(ILocation_AmapBizBundle.class)
public class Location_AmapSDK extends AbstractOptimusManager implements ILocation_AmapBizBundle
{
    @Override
    public void init(Context context)
    {
    }

    @Override
    public long identifier()
    {
        return 46L;
    }

    @Override
    public String version()
    {
        return "3.25.2-2";
    }
    
}
