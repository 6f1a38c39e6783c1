/*
 * Declares the IPanelBizBundle service as an annotated AbstractOptimusManager whose init is a
 * no-op and whose identifier and version methods return fixed literal values on every call.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IPanelBizBundle.class)
public class PanelSDK extends AbstractOptimusManager implements IPanelBizBundle
{
    @Override
    public void init(Context context)
    {
    }

    @Override
    public long identifier()
    {
        return 35L;
    }

    @Override
    public String version()
    {
        return "3.25.2-2";
    }
    
}
