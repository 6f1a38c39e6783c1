/*
 * Supplies the IDevice_ActivatorBizBundle service through the TuyaOptimusService annotation as an
 * AbstractOptimusManager whose init is empty and whose identifier and version are hard-coded
 * constants that never change between calls.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IDevice_ActivatorBizBundle.class)
public class Device_ActivatorSDK extends AbstractOptimusManager implements IDevice_ActivatorBizBundle
{
    @Override
    public void init(Context context)
    {
    }

    @Override
    public long identifier()
    {
        return 37L;
    }

    @Override
    public String version()
    {
        return "3.25.2-2";
    }
    
}
