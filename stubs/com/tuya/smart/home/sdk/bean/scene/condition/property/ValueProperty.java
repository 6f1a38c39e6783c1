// Stand-in for the smart-home cloud SDK (not served here): the numeric range of a weather condition.
package com.tuya.smart.home.sdk.bean.scene.condition.property;

import java.io.Serializable;

public class ValueProperty implements Serializable {
    private final int min;
    private final int max;
    private final String unit;

    public ValueProperty(int min, int max, String unit) {
        this.min = min;
        this.max = max;
        this.unit = unit;
    }

    public int getMin() { return min; }
    public int getMax() { return max; }
    public String getUnit() { return unit; }
}
