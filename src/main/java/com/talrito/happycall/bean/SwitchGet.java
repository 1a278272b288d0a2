/*
 * Holds one text field, sw_state, with a plain getter and setter; it stays null until set.
 */
package com.talrito.happycall.bean;

public class SwitchGet {
    private String sw_state;

    public String getSw_state() {
        return sw_state;
    }

    public void setSw_state(String sw_state) {
        this.sw_state = sw_state;
    }
}
