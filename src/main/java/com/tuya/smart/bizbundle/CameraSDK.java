/*
 * Serves as the ICameraBizBundle implementation named in its TuyaOptimusService annotation, built
 * on AbstractOptimusManager; init does nothing with its Context, and identifier and version return
 * fixed constants on every call.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(ICameraBizBundle.class)
public class CameraSDK extends AbstractOptimusManager implements ICameraBizBundle
{
    @Override
    public void init(Context context)
    {
    }

    @Override
    public long identifier()
    {
        return 36L;
    }

    @Override
    public String version()
    {
        return "3.25.2-2";
    }
    
}
