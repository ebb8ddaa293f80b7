/*
 * Gives Gson a holder for one MV template found under the template key.
 */
package com.dalrario.kwik.module.impl.mv.model;

import com.google.gson.annotations.SerializedName;

public final class MVTemplateWrapper {

    @SerializedName("template")
    public MVTemplate mTemplate;

}
