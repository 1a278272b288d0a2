package com.talrito.happycall.bean;

/**
 * One wheel draw. c_id is the slot, "1" to "10", parsed as an int by the caller.
 */
public class ChouJiangBean {

    private String type;
    private String award;
    private String c_id;

    public String getType() {
        return type;
    }

    public String getAward() {
        return award;
    }

    public String getC_id() {
        return c_id;
    }
}
