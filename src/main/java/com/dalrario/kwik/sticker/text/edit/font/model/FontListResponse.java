/*
 * Wraps font entries as a ResponseList. The list starts empty, and getItems returns that same list
 * object, so callers that add to it change the response itself.
 */
package com.dalrario.kwik.sticker.text.edit.font.model;

import com.dalrario.kwik.model.response.ResponseList;

import java.util.ArrayList;
import java.util.List;

public class FontListResponse extends ResponseList<FontItem> {
    public List<FontItem> items = new ArrayList<>();

    @Override
    public List<FontItem> getItems() {
        return items;
    }
}
