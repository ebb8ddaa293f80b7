/*
 * Gson model whose JSON "adaptationSet" array is read into a list of DashPeriod entries.
 */
package com.dalrario.kwik.dash.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashManifest {
    @SerializedName("adaptationSet")
    public List<DashPeriod> mAdaptationSet;
}
