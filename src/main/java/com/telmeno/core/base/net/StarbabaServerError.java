/*
 * Carries the server's numeric error code beside its message; as a VolleyError it travels through
 * Volley error listeners, where callers pick it out with instanceof.
 */
package com.telmeno.core.base.net;

import com.android.volley.VolleyError;

/** An error the SDK server answered with its own code and message. */
public class StarbabaServerError extends VolleyError {
    private final int errorCode;

    public StarbabaServerError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
