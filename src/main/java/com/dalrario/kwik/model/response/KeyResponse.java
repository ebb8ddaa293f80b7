/*
 * Holds one key string read from a response's key field.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

public class KeyResponse {

    @SerializedName("key")
    public String mKey;
}
