package com.dalrario.kwik.model.response.paging;

/**
 * Extends the raw PageResult, so getItems yields an untyped List.
 */
public interface DefaultPageResult extends PageResult {
}
