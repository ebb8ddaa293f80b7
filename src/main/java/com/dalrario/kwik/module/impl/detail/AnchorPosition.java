/*
 * Pairs a string key with an int position in public, mutable fields set by the constructor.
 */
package com.dalrario.kwik.module.impl.detail;

/**
 * 锚点
 */
public class AnchorPosition {

    public String key;

    /**
     * 锚点对应的pager位置
     */
    public int position;

    public AnchorPosition(String key, int position) {
        this.key = key;
        this.position = position;
    }


}
