/*
 * Holds three mutable strings in the order given to the constructor; any of them may be null.
 */
package com.dalrario.kwik.module.impl.share.payload;

public class ShareTextTriple {
    public String first;
    public String second;
    public String third;

    public ShareTextTriple(String firstValue, String secondValue, String thirdValue) {
        this.first = firstValue;
        this.second = secondValue;
        this.third = thirdValue;
    }
}
