/*
 * Boxed Boolean constants giving readable names to off and on.
 */
package com.kwai.FaceMagic;

/**
 * Toggles
 * FALSE表示关闭，TRUE表示打开
 */
public final class Toggles {
    public static final Boolean OFF = false;
    public static final Boolean ON = true;
}
