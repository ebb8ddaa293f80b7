package com.dalrario.retrofit.function;

import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.functions.Function;

/**
 * Unwraps a reply to its body.
 */
public class ResponseMapFunction<T> implements Function<ApiResponse<T>, T> {
  @Override
  public T apply(ApiResponse<T> response) {
    return response.body();
  }
}
