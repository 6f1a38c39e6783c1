// Stand-in for the smart-home cloud SDK (not served here): a trigger condition of an automation (timer or weather).
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;

import java.io.Serializable;
import java.util.List;

public class SceneCondition implements Serializable {
    private String entityId;
    private String entityName;
    /** "timer" or the weather type ("temp", "humidity", "condition", ...) */
    private String entitySubIds;
    private String exprDisplay;
    private List<Object> expr;
    private String iconUrl;

    public static SceneCondition createTimerCondition(String display, String name, String type, Rule rule) {
        return create("timer", name, type, display, rule);
    }

    public static SceneCondition createWeatherCondition(PlaceFacadeBean place, String type, Rule rule) {
        return create(String.valueOf(place.getCityId()), place.getCity(), type, null, rule);
    }

    private static SceneCondition create(String entityId, String entityName, String type, String display, Rule rule) {
        SceneCondition condition = new SceneCondition();
        condition.entityId = entityId;
        condition.entityName = entityName;
        condition.entitySubIds = type;
        condition.exprDisplay = display;
        condition.expr = rule.getExpr();
        return condition;
    }

    public String getEntityId() { return entityId; }
    public String getEntityName() { return entityName; }
    public String getEntitySubIds() { return entitySubIds; }
    public String getExprDisplay() { return exprDisplay; }
    public List<Object> getExpr() { return expr; }
    public String getIconUrl() { return iconUrl; }
}
