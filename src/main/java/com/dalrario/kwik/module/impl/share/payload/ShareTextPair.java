/*
 * Holds two mutable strings, set together by the constructor and open to later change.
 */
package com.dalrario.kwik.module.impl.share.payload;

public class ShareTextPair {
    public String first;
    public String second;

    public ShareTextPair(String firstValue, String secondValue) {
        this.first = firstValue;
        this.second = secondValue;
    }
}
