package com.dalrario.networking.page;

/**
 * {@link PageList} under another name.
 */
public interface BasePageList<PAGE, MODEL> extends PageList<PAGE, MODEL> {
}
