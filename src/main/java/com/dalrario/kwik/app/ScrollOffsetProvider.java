package com.dalrario.kwik.app;

/**
 * A page that reports how far its content is scrolled, in pixels.
 */
public interface ScrollOffsetProvider {
    int getScrollOffset();
}
