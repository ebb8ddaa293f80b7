/*
 * Palette entry holding a list of color strings. Its no-argument constructor sets mType to
 * "solid", the value ColorLoader tests before casting.
 */
package com.dalrario.kwik.sticker.text.edit.color.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SolidColor
        extends ColorItem
{
    @SerializedName("colors")
    public List<String> mColors;

    public SolidColor()
    {
        super("solid");
    }
}
