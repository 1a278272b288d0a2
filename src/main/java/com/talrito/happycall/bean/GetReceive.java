/*
 * Holds a single text value in a field named is, with a plain getter and setter.
 */
package com.talrito.happycall.bean;

public class GetReceive {
    private String is;

    public String getIs() {
        return is;
    }

    public void setIs(String is) {
        this.is = is;
    }
}
