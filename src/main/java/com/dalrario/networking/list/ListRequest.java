package com.dalrario.networking.list;

import com.dalrario.networking.page.PageList;

/**
 * {@link PageList} under another name.
 */
public interface ListRequest<PAGE, MODEL> extends PageList<PAGE, MODEL> {
}
