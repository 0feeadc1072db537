/*
 * Receives the code and message of a failed call as one CommonResp.
 */
package com.telmeno.core.base.services.function.common;

/** Failure of an SDK service call. */
public interface CallBackErrorListener {
    void onError(CommonResp error);
}
