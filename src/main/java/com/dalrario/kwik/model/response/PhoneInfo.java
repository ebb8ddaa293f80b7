/*
 * Holds the phone string read from a response's phone key.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

public class PhoneInfo {

    @SerializedName("phone")
    public String mPhone;
}
