/*
 * Implements IFamilyBizBundle as an AbstractOptimusManager tagged for that interface; init ignores
 * the Context passed in, while identifier and version hand back the same literal values every
 * time.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IFamilyBizBundle.class)
public class FamilySDK extends AbstractOptimusManager implements IFamilyBizBundle
{
    @Override
    public void init(Context context)
    {
    }

    @Override
    public long identifier()
    {
        return 43L;
    }

    @Override
    public String version()
    {
        return "3.25.2-2";
    }
    
}
