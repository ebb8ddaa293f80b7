/*
 * A font entry in the picker, with a flag for whether it is the chosen one.
 */
package com.dalrario.kwik.sticker.text.edit.font.model;

public class FontItem {
    public TextFont font;

    public boolean selected;
}
