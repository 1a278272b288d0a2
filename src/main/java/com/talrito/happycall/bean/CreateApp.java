package com.talrito.happycall.bean;

/**
 * Reply of activation, WeChat sign-in and logout; uid is sent as a header afterwards.
 */
public class CreateApp {

    private String uid;

    public String getUid() {
        return uid;
    }
}
