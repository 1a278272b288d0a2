package com.solnolio.httplib.base;

/**
 * Listener for one request. success(data) or success() reports a 200 reply, with or without data;
 * over() follows when the request ends or fails.
 */
public interface HttpLibResult<T> {

    void success(T data);

    void success();

    void over();
}
