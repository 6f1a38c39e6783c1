// Stand-in for the smart-home cloud SDK (not served here): one action of a scene, the dps it sets on one device.
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SceneTask implements Serializable {
    private String entityId;
    private String entityName;
    /** dpId -> value published to the device when the scene runs */
    private Map<String, Object> executorProperty;
    /** dpId -> texts shown for the action */
    private Map<String, List<String>> actionDisplayNew;

    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public Map<String, Object> getExecutorProperty() { return executorProperty; }
    public void setExecutorProperty(Map<String, Object> executorProperty) { this.executorProperty = executorProperty; }
    public Map<String, List<String>> getActionDisplayNew() { return actionDisplayNew; }
    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) { this.actionDisplayNew = actionDisplayNew; }
}
