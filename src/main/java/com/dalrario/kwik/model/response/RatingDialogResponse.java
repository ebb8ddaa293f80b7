/*
 * Rating dialog sent by the server: title, content, an optional image and a close-button flag,
 * plus two buttons, each with a label and its list of attached actions.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Action;

import java.util.List;

public class RatingDialogResponse {
    @SerializedName("dialog")
    public DialogData mDialogData;

    public static class DialogData {
        @SerializedName("title")
        public String mTitle;

        @SerializedName("content")
        public String mContent;

        @SerializedName("positiveButton")
        public DialogButton mPositiveButton;

        @SerializedName("negativeButton")
        public DialogButton mNegativeButton;

        /**
         * The JSON key is literally mImageUrl, matching the field name rather than the style of
         * the other keys.
         */
        @SerializedName("mImageUrl")
        public String mImageUrl;

        @SerializedName("withCloseButton")
        public boolean mWithCloseButton;
    }

    public static class DialogButton {
        @SerializedName("text")
        public String mText;

        @SerializedName("actions")
        public List<Action> mActions;
    }
}
