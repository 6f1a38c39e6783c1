// Stand-in for the smart-home cloud SDK (not served here): the time window (days, start, end) a scene may run in.
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;

public class PreConditionExpr implements Serializable {
    private String loops;
    private String start;
    private String end;

    public String getLoops() { return loops; }
    public void setLoops(String loops) { this.loops = loops; }
    public String getStart() { return start; }
    public void setStart(String start) { this.start = start; }
    public String getEnd() { return end; }
    public void setEnd(String end) { this.end = end; }
}
