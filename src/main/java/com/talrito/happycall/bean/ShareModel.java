package com.talrito.happycall.bean;

/**
 * The share link with its title and content.
 */
public class ShareModel {

    private String link;
    private String title;
    private String content;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
