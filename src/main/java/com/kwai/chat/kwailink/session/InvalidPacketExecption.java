package com.kwai.chat.kwailink.session;

/**
 * Bytes from the server that do not frame as a link packet; the code tells which check failed.
 */
public class InvalidPacketExecption extends Exception {

    public final int errCode;

    public InvalidPacketExecption(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }
}
