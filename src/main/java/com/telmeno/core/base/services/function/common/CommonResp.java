/*
 * An immutable code and message pair; the code comes from the server, or is -1 when UserService
 * meets an error that is not the server's.
 */
package com.telmeno.core.base.services.function.common;

/** A failed SDK service call: the server's code and message. */
public class CommonResp {
    private final int code;
    private final String msg;

    public CommonResp(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
