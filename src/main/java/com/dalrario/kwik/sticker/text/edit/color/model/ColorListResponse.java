/*
 * Result of one color load. ColorLoader appends parsed options to colors, and getItems returns
 * that same list rather than a copy.
 */
package com.dalrario.kwik.sticker.text.edit.color.model;

import com.dalrario.kwik.model.response.ResponseList;

import java.util.ArrayList;
import java.util.List;

public class ColorListResponse
        extends ResponseList<ColorOption>
{
    public List<ColorOption> colors =
            new ArrayList<>();

    @Override
    public List<ColorOption> getItems()
    {
        return colors;
    }
}
