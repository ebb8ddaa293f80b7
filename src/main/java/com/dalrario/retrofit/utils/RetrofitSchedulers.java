package com.dalrario.retrofit.utils;

/**
 * The schedulers of {@link KwaiSchedulers} under another name.
 */
public final class RetrofitSchedulers extends KwaiSchedulers {
    private RetrofitSchedulers() {
    }
}
