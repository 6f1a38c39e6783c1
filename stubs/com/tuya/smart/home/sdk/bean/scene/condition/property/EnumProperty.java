// Stand-in for the smart-home cloud SDK (not served here): the values a weather condition can be picked from.
package com.tuya.smart.home.sdk.bean.scene.condition.property;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class EnumProperty implements Serializable {
    /** key -> label shown in the list */
    private final LinkedHashMap<String, String> enums;

    public EnumProperty(LinkedHashMap<String, String> enums) { this.enums = enums; }

    public LinkedHashMap<String, String> getEnums() { return enums; }
}
