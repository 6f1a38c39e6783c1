// Stand-in for the smart-home cloud SDK (not served here): "the weather value of type equals value".
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

public class EnumRule extends Rule {
    public static EnumRule newInstance(String type, String value) {
        EnumRule rule = new EnumRule();
        rule.expr.add(compare(type, "==", value));
        return rule;
    }
}
