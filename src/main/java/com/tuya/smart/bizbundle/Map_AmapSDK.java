/*
 * Acts as the IMap_AmapBizBundle service declared by the TuyaOptimusService annotation; its init
 * body is empty, and identifier and version return constant values rather than computing anything
 * at all.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IMap_AmapBizBundle.class)
public class Map_AmapSDK extends AbstractOptimusManager implements IMap_AmapBizBundle
{
    @Override
    public void init(Context context)
    {
    }

    @Override
    public long identifier()
    {
        return 44L;
    }

    @Override
    public String version()
    {
        return "3.25.2-2";
    }
    
}
