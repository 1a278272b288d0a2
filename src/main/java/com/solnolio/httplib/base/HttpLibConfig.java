package com.solnolio.httplib.base;

import java.util.Map;

/**
 * Settings read once by HttpLib.initHttpRx: the headers every request carries and the base URL.
 */
public class HttpLibConfig {

    Map<String, String> headers;
    String releaseBaseUrl;

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setReleaseBaseUrl(String releaseBaseUrl) {
        this.releaseBaseUrl = releaseBaseUrl;
    }
}
