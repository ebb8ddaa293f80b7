/*
 * Builds the font list for the font picker from the fonts held by the TextEffectConfigManager
 * singleton. Each font is wrapped in a FontItem, and the one whose name equals the name passed in
 * is flagged as selected.
 */
package com.dalrario.kwik.sticker.text.edit.font;

import android.text.TextUtils;

import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.sticker.TextEffectConfigManager;
import com.dalrario.kwik.sticker.text.edit.font.model.FontItem;
import com.dalrario.kwik.sticker.text.edit.font.model.FontListResponse;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFont;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.CollectionUtils;

import io.reactivex.Observable;

import java.util.List;

public class FontLoader
        extends BasePager<FontListResponse, FontItem>
{
    private final String fontName;

    FontLoader(String fontName)
    {
        this.fontName = fontName;
    }

    @Override
    protected Observable<FontListResponse> createObservable()
    {
        // loadFonts runs only when subscribed, on the AppSchedulers.BACKGROUND scheduler.
        return Observable.fromCallable(this::loadFonts)
                .subscribeOn(AppSchedulers.BACKGROUND);
    }

    private FontListResponse loadFonts()
    {
        FontListResponse data = new FontListResponse();
        List<TextFont> fonts = TextEffectConfigManager
                .getInstance().getFonts();
        // A null or empty font list gives an empty response rather than an error.
        if (!CollectionUtils.isEmpty(fonts)) {
            for (TextFont font : fonts) {
                FontItem item = new FontItem();
                item.font = font;
                // TextUtils.equals accepts nulls and treats two nulls as equal. A null fontName
                // therefore selects any font whose mFontName is also null.
                item.selected = TextUtils.equals(fontName, font.mFontName);
                data.items.add(item);
            }
        }
        return data;
    }
}
