/*
 * A mutable implementation of IHttpResult with plain fields, getters and setters. isSuccess comes
 * from the interface default, which compares code with SUCCESS.
 */
package com.quaronia.finevideo.mvp.model.bean;

/** The server's reply {code, message, data}; HttpResultList is this class too. */
public class HttpResult<T> implements IHttpResult<T> {
    private int code;
    private String message;
    /**
     * May be null, which is why VipActivity's coupon callback checks it before use.
     */
    private T data;

    @Override
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
