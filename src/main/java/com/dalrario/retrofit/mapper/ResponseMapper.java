package com.dalrario.retrofit.mapper;

import com.dalrario.retrofit.function.ResponseMapFunction;

/**
 * {@link com.dalrario.retrofit.function.ResponseMapFunction} under another name: unwraps a reply to its body.
 */
public class ResponseMapper<T> extends ResponseMapFunction<T> {
}
