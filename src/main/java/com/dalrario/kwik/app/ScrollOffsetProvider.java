package com.dalrario.kwik.app;

/**
 * A page that can tell how far its content has scrolled, in pixels.
 */
public interface ScrollOffsetProvider {
    int a();
}
