/*
 * Callbacks through which a login attempt reports success, cancellation or failure, with a failure
 * given either as a message or as a throwable.
 */
package com.dalrario.kwik.login.listener;

public interface LoginListener {
    void onCancel();

    void onFailure(String str);

    void onFailure(Throwable th);

    void onSuccess();
}
