package com.dalrario.kwik.model.response.paging;

/**
 * A page result of the given item type.
 */
public interface DefaultPageResult<MODEL> extends PageResult<MODEL> {
}
