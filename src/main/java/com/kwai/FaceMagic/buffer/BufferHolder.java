/*
 * Mutable holder pairing a float buffer with an integer count.
 */
package com.kwai.FaceMagic.buffer;

import java.nio.FloatBuffer;

public class BufferHolder {

    public FloatBuffer buffer;
    public int count;

}
