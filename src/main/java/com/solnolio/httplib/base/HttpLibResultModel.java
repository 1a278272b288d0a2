package com.solnolio.httplib.base;

/**
 * One server reply: {"code":200,"msg":"…","data":…}. Gson fills the fields by name.
 */
public class HttpLibResultModel<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
