/*
 * An empty event class, posted on EventBus when a WeChat login of type LOGIN_MINE succeeds.
 */
package com.talrito.happycall.wxapi;

public class LoginCallMine {
}
