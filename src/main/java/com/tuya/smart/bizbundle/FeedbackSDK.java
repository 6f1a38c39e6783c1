/*
 * Provides the IFeedbackBizBundle service via the TuyaOptimusService annotation on an
 * AbstractOptimusManager subclass; nothing happens in init, and identifier and version each return
 * a single constant.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(IFeedbackBizBundle.class)
public class FeedbackSDK extends AbstractOptimusManager implements IFeedbackBizBundle
{
    @Override
    public void init(Context context)
    {
    }

    @Override
    public long identifier()
    {
        return 34L;
    }

    @Override
    public String version()
    {
        return "3.25.2-4";
    }
    
}
