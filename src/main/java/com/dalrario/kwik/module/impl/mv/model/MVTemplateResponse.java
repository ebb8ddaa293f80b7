/*
 * Parses a page of MV templates and a title from JSON, exposes the list as the ResponseList items,
 * and offers a copy that does not share the list container.
 */
package com.dalrario.kwik.module.impl.mv.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.ResponseList;

import java.util.ArrayList;
import java.util.List;

public final class MVTemplateResponse extends ResponseList<MVTemplate> implements Cloneable {

    @SerializedName("templates")
    public List<MVTemplate> mTemplates;
    @SerializedName("title")
    public String mTitle;

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public List<MVTemplate> getItems() {
        return mTemplates;
    }

    /**
     * Object.clone copies the fields shallowly, then mTemplates gets a new ArrayList. Adding to or
     * removing from the copy's list leaves this one alone, though both still hold the same
     * MVTemplate objects; a null list stays null.
     */
    public MVTemplateResponse copy() {
        MVTemplateResponse copy = null;
        try {
            copy = (MVTemplateResponse) super.clone();
            if (mTemplates != null) {
                copy.mTemplates = new ArrayList<>(this.mTemplates);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}
