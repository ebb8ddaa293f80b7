package com.kwai.chat.kwailink.base;

/**
 * A failure that the link reported, with its error code.
 */
public class KwaiLinkException extends Exception {

    private final int errorCode;

    public KwaiLinkException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
