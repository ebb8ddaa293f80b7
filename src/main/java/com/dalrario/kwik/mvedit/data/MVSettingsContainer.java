/*
 * Gson-mapped holder for a nested "settings" object that carries two plain integers, blendMode and
 * order.
 */
package com.dalrario.kwik.mvedit.data;

import com.google.gson.annotations.SerializedName;

public final class MVSettingsContainer {

    public static class MVBlendSettings {
        @SerializedName("blendMode")
        public int mBlendMode;

        @SerializedName("order")
        public int mOrder;
    }

    @SerializedName("settings")
    public MVBlendSettings mSettings;

}
