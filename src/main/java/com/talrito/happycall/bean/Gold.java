package com.talrito.happycall.bean;

/**
 * A gold reward; award is shown as text.
 */
public class Gold {

    private String award;

    public String getAward() {
        return award;
    }
}
