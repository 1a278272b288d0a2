package com.talrito.happycall.bean;

/**
 * The user's profile. is_weixin "1" is a guest, "2" is bound to WeChat.
 */
public class UserInfo {

    private String id;
    private String nickname;
    private String avatar;
    private String is_weixin;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_weixin() {
        return is_weixin;
    }
}
