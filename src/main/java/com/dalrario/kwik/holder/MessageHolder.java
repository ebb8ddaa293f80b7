/*
 * Mutable wrapper for one String value set at construction.
 */
package com.dalrario.kwik.holder;

public class MessageHolder {
    public String value;

    public MessageHolder(String value) {
        this.value = value;
    }
}
