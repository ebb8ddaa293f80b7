/*
 * Copies a TextStickerAction's font, text colour, alignment, effect type and label onto a
 * TextStickerDrawable; if either argument is null, nothing happens.
 */
package com.dalrario.kwik.sticker.text.util;

import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;

public final class ActionApplier {
    public static void applyAction(TextStickerDrawable drawable, TextStickerAction action) {
        if (drawable != null && action != null) {
            drawable.setFont(action.mFontName, action.mFontUri);
            drawable.setTextColor(action.mTextColor);
            drawable.setAlignment(action.mAlignment);
            drawable.setEffectType(action.mEffectType);
            drawable.setLabel(action.mLabel);
        }
    }
}
