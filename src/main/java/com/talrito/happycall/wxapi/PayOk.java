package com.talrito.happycall.wxapi;

/**
 * EventBus event telling whether a mini-program payment reported success.
 */
public class PayOk {

    private boolean isOK;

    public PayOk(boolean b) {
        isOK = b;
    }

    public boolean isOK() {
        return isOK;
    }

    public void setOK(boolean OK) {
        isOK = OK;
    }
}
