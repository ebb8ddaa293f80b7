/*
 * One swatch: an ARGB color from Color.parseColor and a selected flag that ColorItemPresenter
 * changes in place.
 */
package com.dalrario.kwik.sticker.text.edit.color.model;

public class ColorOption
{
    public int color;
    public boolean selected;
}
