// Stand-in for the smart-home cloud SDK (not served here): "the weather value of type is <, = or > value".
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

public class ValueRule extends Rule {
    public static ValueRule newInstance(String type, String operator, int value) {
        ValueRule rule = new ValueRule();
        rule.expr.add(compare(type, operator, value));
        return rule;
    }
}
