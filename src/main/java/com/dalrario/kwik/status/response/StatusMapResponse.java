/*
 * Holds the "map" object from the MD5 lookup, one server code per MD5 key.
 */
package com.dalrario.kwik.status.response;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class StatusMapResponse {
    @SerializedName("map")
    public Map<String, String> mMap;
}
