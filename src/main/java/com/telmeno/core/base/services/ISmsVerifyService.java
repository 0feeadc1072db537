/*
 * Declares only the result callback of SMS verification; the service itself has no methods here.
 */
package com.telmeno.core.base.services;

import org.json.JSONObject;

/** The SDK's SMS verification service. */
public interface ISmsVerifyService {
    /** ok, the server's code ("0" on success), its message and the reply's data (never null). */
    interface Callback {
        void onResult(boolean ok, String code, String msg, JSONObject data);
    }
}
