/*
 * Inspects each item of a stream: anything that is not an ApiResponse passes silently, while every
 * ApiResponse is first logged through ApiMonitor and then rejected with a KwaiException unless its
 * result code is 1.
 */
package com.dalrario.kwik.retrofit.function;

import com.dalrario.kwik.retrofit.monitor.ApiMonitor;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.model.KwaiException;

import io.reactivex.functions.Consumer;

import lombok.SneakyThrows;

/**
 * 检查API返回结果，结果码不为1时抛出{@link KwaiException}
 */
public class ApiResponseChecker implements Consumer<Object> {
  @SneakyThrows
  @SuppressWarnings("unchecked")
  @Override
  public void accept(Object t) throws KwaiException {
    if (!(t instanceof ApiResponse)) {
      return;
    }

    ApiResponse<Object> apiResponse = (ApiResponse<Object>)t;
    ApiMonitor.logResult(apiResponse.getResult(), apiResponse.getErrorMessage(), apiResponse.getErrorUrl());

    if (apiResponse.getResult() != 1) {
      throw new KwaiException(apiResponse);
    }
  }
}
