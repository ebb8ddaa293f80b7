/*
 * Marks a media buffer as Closeable, so callers release it with close.
 */
package com.dalrario.kwik.media.buffer;

import java.io.Closeable;

public interface MediaBuffer extends Closeable {
}
