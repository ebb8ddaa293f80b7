/*
 * Builds the color choices for the text color picker from a JSON palette bundled as a raw
 * resource. createObservable wraps loadColors, which opens the resource and deserializes it into
 * ColorItem subtypes using the Gson from ColorGson. It then hands that list to parseColors.
 * parseColors turns each string of each solid entry into a ColorOption and flags the options equal
 * to the color given to the constructor.
 */
package com.dalrario.kwik.sticker.text.edit.color;

import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.color.model.ColorGson;
import com.dalrario.kwik.sticker.text.edit.color.model.ColorItem;
import com.dalrario.kwik.sticker.text.edit.color.model.ColorListResponse;
import com.dalrario.kwik.sticker.text.edit.color.model.ColorOption;
import com.dalrario.kwik.sticker.text.edit.color.model.SolidColor;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.io.IoCloser;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ColorLoader
        extends BasePager<ColorListResponse, ColorOption>
{
    /**
     * Color currently applied to the text, as an ARGB int. Each parsed palette entry is compared
     * to it for exact equality.
     */
    private final int selectedColor;

    ColorLoader(int selectedColor)
    {
        this.selectedColor = selectedColor;
    }

    @Override
    protected Observable<ColorListResponse>
    createObservable()
    {
        // The read runs only when subscribed, on the AppSchedulers.BACKGROUND scheduler. An
        // IOException thrown by loadColors reaches subscribers as onError.
        return Observable.fromCallable(
                this::loadColors)
                .subscribeOn(AppSchedulers.BACKGROUND);
    }

    // Reads the bundled color palette from the raw resources
    private ColorListResponse loadColors()
            throws IOException
    {
        // try-with-resources closes the stream even when reading or parsing throws.
        try (InputStream in = Activities.getAppContext().getResources()
                .openRawResource(R.raw.local_text_colors))
            {
            Gson gson = ColorGson.createGson();

            List<ColorItem> items = gson.fromJson(
                    IoCloser.readString(in),
                    new TypeToken<List<ColorItem>>() {}.getType());

            return parseColors(items);
        }
    }

    private ColorListResponse parseColors(
            List<ColorItem> items)
    {
        ColorListResponse data = new ColorListResponse();

        // Only entries whose mType is "solid" are read, and other entries add nothing. A solid
        // entry with a null colors list is skipped.
        for (ColorItem item : items) {
            if (item.mType ==
                    "solid") {
                List<String> colors =
                        ((SolidColor) item).mColors;
                if (colors != null) {
                    for (String color : colors) {
                        try {
                            ColorOption option =
                                    new ColorOption();
                            // Color.parseColor yields a full ARGB value: "#FF0000" becomes
                            // 0xFFFF0000. A selectedColor of 0xFF0000, which has zero alpha, would
                            // therefore not match it.
                            option.color =
                                    Color.parseColor(color);
                            // Every entry equal to selectedColor is flagged, so a color listed
                            // twice in the palette yields two selected options.
                            if (option.color ==
                                    selectedColor) {
                                option.selected = true;
                            }
                            data.colors.add(option);
                        } catch (IllegalArgumentException e) {
                            ErrorReporter.report(e);
                        }
                    }
                }
            }
        }

        return data;
    }
}
