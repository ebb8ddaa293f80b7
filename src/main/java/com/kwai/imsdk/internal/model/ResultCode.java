/*
 * Mutable pair of a message and a code; the constructor takes the message first.
 */
package com.kwai.imsdk.internal.model;

public class ResultCode {

    public String message;
    public int code;

    public ResultCode(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
