package com.talrito.happycall.bean;

import java.util.List;

/**
 * Update info. state "2" means an update exists at url; list holds its notes.
 */
public class UpdateModel {

    private String state;
    private String url;
    private List<String> list;

    public String getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getList() {
        return list;
    }
}
