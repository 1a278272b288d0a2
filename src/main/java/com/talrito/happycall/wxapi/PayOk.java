/*
 * An event class carrying whether a WeChat mini-program payment reported success; WXEntryActivity
 * posts it on EventBus.
 */
package com.talrito.happycall.wxapi;

public class PayOk {

    private boolean isOK;

    public PayOk(boolean ok) {
        isOK = ok;
    }

    public boolean isOK() {
        return isOK;
    }

    public void setOK(boolean OK) {
        isOK = OK;
    }
}
