/*
 * Receives the typed result of a successful service call.
 */
package com.telmeno.core.base.services.function.common;

/** Success of an SDK service call. */
public interface CallBackListener<T> {
    void onSuccess(T data);
}
