/*
 * Pairs a message with an optional Throwable, and the one-argument constructor delegates with a
 * null error.
 */
package com.dalrario.kwik.holder;

public class MessageError {

    public String message;

    public Throwable error;

    public MessageError(String message) {
        this(message, null);
    }

    public MessageError(String message, Throwable error) {
        this.message = message;
        this.error = error;
    }

}
