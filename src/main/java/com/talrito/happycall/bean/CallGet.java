package com.talrito.happycall.bean;

/**
 * Result of a summon. type "1" is lucky value, "2" gold (count), any other a skin
 * whose page is url.
 */
public class CallGet {

    private String type;
    private String count;
    private String url;

    public String getType() {
        return type;
    }

    public String getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }
}
