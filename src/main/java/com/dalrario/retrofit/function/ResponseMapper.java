package com.dalrario.retrofit.function;

/**
 * {@link com.dalrario.retrofit.function.ResponseMapFunction} under another name: unwraps a reply to its body.
 */
public class ResponseMapper<T> extends ResponseMapFunction<T> {
}
