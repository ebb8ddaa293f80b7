package com.dalrario.kwik.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Response of the user settings request.
 */
public class UserSettings {
    @SerializedName("user_settings")
    public UserSettingOption mUserSettingOption;
}
