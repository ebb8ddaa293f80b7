package com.dalrario.kwik.webview.jsmodel.ui;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.design.ThemeColors;
import com.dalrario.kwik.model.Action;

import java.util.List;

/**
 * Gson model of the dialog parameters a web page passes in; any field may be null when the page
 * omits it.
 */
public final class JsDialogParams {
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("positiveButton")
    public DialogButtonParams positiveButton;
    @SerializedName("negativeButton")
    public DialogButtonParams negativeButton;

    public static final class DialogButtonParams {
        @SerializedName("text")
        public String text;
        @SerializedName("colorType")
        public ColorType colorType;
        @SerializedName("actions")
        public List<Action> actions;
    }

    /**
     * Each constant reads its color from ThemeColors in its initializer, so ThemeColors must be
     * ready before this enum is first loaded.
     */
    public enum ColorType {
        @SerializedName("positive")
        POSITIVE {
            {
                this.mTextColorRes = ThemeColors.get().positive;
            }
        },
        @SerializedName("negative")
        NEGATIVE {
            {
                this.mTextColorRes = ThemeColors.get().negative;
            }
        },
        @SerializedName("neutral")
        NEUTRAL {
            {
                // Neutral shares the positive color; only NEGATIVE gets a distinct one.
                this.mTextColorRes = ThemeColors.get().positive;
            }
        };

        public int mTextColorRes;
    }
}
