/*
 * Stands as the ISceneBizBundle implementation named in TuyaOptimusService, extending
 * AbstractOptimusManager; init does no work, and identifier and version each return one constant
 * value every time.
 */
package com.tuya.smart.bizbundle;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

@TuyaOptimusService(ISceneBizBundle.class)
public class SceneSDK extends AbstractOptimusManager implements ISceneBizBundle
{
    @Override
    public void init(Context context)
    {
    }

    @Override
    public long identifier()
    {
        return 39L;
    }

    @Override
    public String version()
    {
        return "3.25.2-2";
    }
    
}
