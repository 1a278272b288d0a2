/*
 * An empty event class, posted on EventBus when a WeChat login of type LOGIN_DEFAULT succeeds.
 */
package com.talrito.happycall.wxapi;

public class LoginDefault {
}
