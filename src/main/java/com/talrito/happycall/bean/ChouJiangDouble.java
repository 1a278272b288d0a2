package com.talrito.happycall.bean;

/**
 * Reply to a wheel doubling. The caller reads nothing from it, so it declares no fields.
 */
public class ChouJiangDouble {
}
