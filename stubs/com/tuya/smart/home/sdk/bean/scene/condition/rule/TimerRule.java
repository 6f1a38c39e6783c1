// Stand-in for the smart-home cloud SDK (not served here): a timer at a time on weekdays (loops) or on a date.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.LinkedHashMap;
import java.util.Map;

public class TimerRule extends Rule {
    /** loops: one '0'/'1' per weekday from Sunday; date: yyyyMMdd, used when loops is all '0' */
    public static TimerRule newInstance(String timeZoneId, String loops, String time, String date) {
        Map<String, String> timer = new LinkedHashMap<>();
        timer.put("timeZoneId", timeZoneId);
        timer.put("loops", loops);
        timer.put("time", time);
        timer.put("date", date);
        TimerRule rule = new TimerRule();
        rule.expr.add(timer);
        return rule;
    }
}
