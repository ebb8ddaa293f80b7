package com.dalrario.networking.page;

/**
 * {@link PageList} under another name.
 */
public interface PageRequest<PAGE, MODEL> extends PageList<PAGE, MODEL> {
}
