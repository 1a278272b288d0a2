// Stand-in for TopOn's Pangle request info given to a splash: the ids are taken and not used, nothing is requested.
package com.anythink.network.toutiao;

public class TTATRequestInfo {

    public TTATRequestInfo(String appId, String slotId, boolean personalTemplate) {
    }
}
