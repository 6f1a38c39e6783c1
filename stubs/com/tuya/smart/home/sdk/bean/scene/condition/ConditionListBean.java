// Stand-in for the smart-home cloud SDK (not served here): one kind of weather condition a scene can be triggered by.
package com.tuya.smart.home.sdk.bean.scene.condition;

import java.io.Serializable;

public class ConditionListBean implements Serializable {
    private String type;
    private String entityName;
    /** an EnumProperty or a ValueProperty */
    private Serializable property;

    public ConditionListBean() {}

    public ConditionListBean(String type, String entityName, Serializable property) {
        this.type = type;
        this.entityName = entityName;
        this.property = property;
    }

    public String getType() { return type; }
    public String getEntityName() { return entityName; }
    public Object getProperty() { return property; }
}
