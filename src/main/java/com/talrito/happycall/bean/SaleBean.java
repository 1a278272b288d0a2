/*
 * Plain holder for one flash-sale row: an icon resource id and three lines of text, each read and
 * written through its own accessor. tab_open can only be set.
 */
package com.talrito.happycall.bean;

/**
 * A flash-sale row built in code, not read from the server. icom is a drawable id.
 */
public class SaleBean {

    /**
     * Stays 0 until setIcom is called with a resource id.
     */
    private int icom;
    private String title_1;
    private String title_2;
    private String title_3;
    private String tab_open;

    public int getIcom() {
        return icom;
    }

    public void setIcom(int icom) {
        this.icom = icom;
    }

    public String getTitle_1() {
        return title_1;
    }

    public void setTitle_1(String title_1) {
        this.title_1 = title_1;
    }

    public String getTitle_2() {
        return title_2;
    }

    public void setTitle_2(String title_2) {
        this.title_2 = title_2;
    }

    public String getTitle_3() {
        return title_3;
    }

    public void setTitle_3(String title_3) {
        this.title_3 = title_3;
    }

    public void setTab_open(String tab_open) {
        this.tab_open = tab_open;
    }
}
