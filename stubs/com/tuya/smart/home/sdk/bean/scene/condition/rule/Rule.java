// Stand-in for the smart-home cloud SDK (not served here): a condition rule, kept as the expression list it stands for.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Rule implements Serializable {
    protected final List<Object> expr = new ArrayList<>();

    public List<Object> getExpr() { return expr; }

    /** one comparison ["$type", operator, value] */
    protected static List<Object> compare(String type, String operator, Object value) {
        return new ArrayList<>(Arrays.asList("$" + type, operator, value));
    }
}
