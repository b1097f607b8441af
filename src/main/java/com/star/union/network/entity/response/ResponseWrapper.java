package com.star.union.network.entity.response;

/**
 * 服务器返回 {code, msg, object}；info 为返回原文，serverUrl 为请求地址（客户端填写）。
 */
public class ResponseWrapper<T> {
    /**
     * 0 when the response has no code field.
     */
    private int code;
    private String msg;
    /**
     * Null when the server returns no object.
     */
    private T object;
    /**
     * Raw response text, filled by the client through setInfo.
     */
    private String info;
    /**
     * Filled by the client and has no getter here.
     */
    private String serverUrl;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
