package com.dalrario.kwik.retrofit.c;

import com.dalrario.kwik.model.response.paging.PageResult;
import com.dalrario.kwik.retrofit.page.RetrofitPageList;

/**
 * {@link RetrofitPageList} under the name its pagers use.
 */
public abstract class BasePager<PAGE extends PageResult<MODEL>, MODEL> extends RetrofitPageList<PAGE, MODEL> {
}
