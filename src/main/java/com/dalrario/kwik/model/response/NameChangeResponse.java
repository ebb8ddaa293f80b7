/*
 * Name change result carrying an error message and the new user name, each null when absent.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

public class NameChangeResponse {

    @SerializedName("error_msg")
    public String mErrorMessage;

    @SerializedName("newUserName")
    public String mNewUserName;
}
