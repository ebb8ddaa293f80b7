/*
 * Base for palette entries read from JSON. ColorLoader checks mType before it casts an entry to
 * its subtype.
 */
package com.dalrario.kwik.sticker.text.edit.color.model;

import com.google.gson.annotations.SerializedName;

public class ColorItem
{
    @SerializedName("type")
    public String mType;

    ColorItem(String type)
    {
        this.mType = type;
    }
}
