package com.dalrario.retrofit.transform;

/**
 * {@link com.dalrario.retrofit.function.ResponseMapFunction} under another name: unwraps a reply to its body.
 */
public class ResponseMapFunction<T> extends com.dalrario.retrofit.function.ResponseMapFunction<T> {
}
