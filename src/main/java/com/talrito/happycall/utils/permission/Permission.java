package com.talrito.happycall.utils.permission;

/**
 * One runtime permission reported to PermissionRequestBuilder.Call; name is the
 * Manifest.permission string.
 */
public class Permission {

    public final String name;

    public Permission(String name) {
        this.name = name;
    }
}
