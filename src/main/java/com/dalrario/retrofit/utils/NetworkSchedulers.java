package com.dalrario.retrofit.utils;

/**
 * The schedulers of {@link KwaiSchedulers} under another name.
 */
public final class NetworkSchedulers extends KwaiSchedulers {
    private NetworkSchedulers() {
    }
}
