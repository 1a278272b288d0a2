package com.talrito.happycall;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Generated from the manifest; must match the declared permission name.
     */
    public static final String KW_SDK_BROADCAST = "com.talrito.happycall.permission.KW_SDK_BROADCAST";
  }
}
