package com.dalrario.networking.page;

/**
 * {@link PageList} under another name.
 */
public interface PageProvider<PAGE, MODEL> extends PageList<PAGE, MODEL> {
}
