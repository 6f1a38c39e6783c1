/*
 * Backs IMessageBizBundle as an AbstractOptimusManager marked with TuyaOptimusService; init leaves
 * the Context untouched, and identifier and version return constants that stay the same for the
 * object's whole life.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IMessageBizBundle.class)
public class MessageSDK extends AbstractOptimusManager implements IMessageBizBundle
{
    @Override
    public void init(Context context)
    {
    }

    @Override
    public long identifier()
    {
        return 33L;
    }

    @Override
    public String version()
    {
        return "3.25.2-4";
    }
    
}
