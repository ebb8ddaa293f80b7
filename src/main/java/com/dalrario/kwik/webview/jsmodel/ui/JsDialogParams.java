/*
 * Gson-mapped parameters for a dialog that page script asks for: title and content text, plus a
 * positive and a negative button. Each button has a label, a color type and a list of actions. The
 * JSON keys come from the SerializedName annotations, and Gson maps the color type strings to
 * ColorType constants, whose text color is read from the current design scheme.
 */
package com.dalrario.kwik.webview.jsmodel.ui;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.model.Action;

import java.util.List;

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
     * Each constant reads its color from DesignManager in its initializer, so its config must be
     * ready before this enum is first loaded.
     */
    public enum ColorType {
        @SerializedName("positive")
        POSITIVE {
            {
                this.mTextColorRes = DesignManager.getScheme().primaryColor;
            }
        },
        @SerializedName("negative")
        NEGATIVE {
            {
                this.mTextColorRes = DesignManager.getScheme().negativeTextColor;
            }
        },
        @SerializedName("neutral")
        NEUTRAL {
            {
                this.mTextColorRes = DesignManager.getScheme().primaryColor;
            }
        };

        /**
         * Set once per constant when the enum loads; NEUTRAL uses the same primary color as
         * POSITIVE.
         */
        public int mTextColorRes;
    }
}
