/*
 * Implementations supply only the three getters; isSuccess is derived from the code.
 */
package com.quaronia.finevideo.mvp.model.bean;

/** The server's reply envelope: a code (200 = success), a message and the data. */
public interface IHttpResult<T> {
    int SUCCESS = 200;

    int getCode();

    String getMessage();

    T getData();

    default boolean isSuccess() {
        return getCode() == SUCCESS;
    }
}
