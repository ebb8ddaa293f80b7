/*
 * Holds one user profile object parsed from the userProfile key.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.UserProfile;

public class UserProfileResponse {

    @SerializedName("userProfile")
    public UserProfile mUserProfile;
}
