/*
 * Result of a user operation holding a user and a message. The three-argument constructor also
 * stores a non-null Throwable and sets failed to true; in every other case failed stays false and
 * error stays null.
 */
package com.dalrario.kwik.holder;

import com.dalrario.kwik.model.User;

public class UserResult {
    public User user;
    public String message;
    public boolean failed;
    public Throwable error;

    public UserResult(User user, String message) {
        this.user = user;
        this.message = message;
    }

    public UserResult(User user, String message, Throwable throwable) {
        this.user = user;
        this.message = message;
        if (throwable != null) {
            this.error = throwable;
            failed = true;
        }
    }

}
