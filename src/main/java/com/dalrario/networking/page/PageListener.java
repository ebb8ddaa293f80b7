package com.dalrario.networking.page;

/**
 * {@link PageCallback} under another name.
 */
public interface PageListener extends PageCallback {
}
