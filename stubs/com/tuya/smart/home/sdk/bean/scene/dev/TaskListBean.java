// Stand-in for the smart-home cloud SDK (not served here): one data point of a device as a scene action or condition.
package com.tuya.smart.home.sdk.bean.scene.dev;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class TaskListBean implements Serializable {
    private final String name;
    private final long dpId;
    /** "bool", "enum" or "value" */
    private final String type;
    /** for bool and enum: value sent to the device -> label shown */
    private final LinkedHashMap<Object, String> tasks;
    /** for value: the range offered */
    private final ValueSchemaBean valueSchemaBean;

    public TaskListBean(String name, long dpId, String type, LinkedHashMap<Object, String> tasks, ValueSchemaBean valueSchemaBean) {
        this.name = name;
        this.dpId = dpId;
        this.type = type;
        this.tasks = tasks;
        this.valueSchemaBean = valueSchemaBean;
    }

    public String getName() { return name; }
    public long getDpId() { return dpId; }
    public String getType() { return type; }
    public LinkedHashMap<Object, String> getTasks() { return tasks; }
    public ValueSchemaBean getValueSchemaBean() { return valueSchemaBean; }

    public static class ValueSchemaBean implements Serializable {
        private final int min;
        private final int max;

        public ValueSchemaBean(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public int getMin() { return min; }
        public int getMax() { return max; }
    }
}
