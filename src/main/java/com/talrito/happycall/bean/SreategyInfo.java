package com.talrito.happycall.bean;

/**
 * One strategy article; content is its HTML.
 */
public class SreategyInfo {

    private String content;

    public String getContent() {
        return content;
    }
}
