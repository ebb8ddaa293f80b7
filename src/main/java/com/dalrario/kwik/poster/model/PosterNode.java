/*
 * One element of a poster (image, text, date, GIF or poem), told apart by mType, with its text
 * styling and sticker placement. copy() makes a deep copy, while copyFrom() overwrites this node's
 * fields in place with shared references; AddTextPresenter pairs them to snapshot a node before
 * editing and roll it back on cancel.
 */
package com.dalrario.kwik.poster.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PosterNode implements Cloneable {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_DATE = 2;
    public static final int TYPE_GIF = 3;
    public static final int TYPE_POEM = 4;

    @SerializedName("type") public int mType;
    @SerializedName("text") public String mText;
    /**
     * Gson reads this value from either the "style" or the "dateStyle" key and writes it back
     * under "style".
     */
    @SerializedName(value = "style", alternate = "dateStyle") public int mDateStyle;
    @SerializedName("poems") public List<String> mPoems;
    @SerializedName("textAppearance") public TextAppearance mTextAppearance;
    @SerializedName("path") public String mPath;
    @SerializedName("stickerId") public String mStickerId;
    @SerializedName("layoutParams") public StickerLayoutParams mLayoutParams;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Assigns references, not copies, so afterwards this node shares mPoems, mTextAppearance and
     * mLayoutParams with source, and changing them through either node affects both.
     */
    public void copyFrom(PosterNode source) {
        mPoems = source.mPoems;
        mText = source.mText;
        mTextAppearance = source.mTextAppearance;
        mPath = source.mPath;
        mStickerId = source.mStickerId;
        mDateStyle = source.mDateStyle;
        mType = source.mType;
        mLayoutParams = source.mLayoutParams;
    }

    public PosterNode copy() {
        try {
            final PosterNode copy = (PosterNode) super.clone();
            if (!CollectionUtils.isEmpty(mPoems)) {
                copy.mPoems = new ArrayList<>(mPoems);
            }
            if (mTextAppearance != null) {
                copy.mTextAppearance = mTextAppearance.copy();
            }
            if (mLayoutParams != null) {
                copy.mLayoutParams = mLayoutParams.copy();
            }
            return copy;
        } catch (Throwable e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    @Override
    public String toString() {
        switch (mType) {
            case TYPE_GIF:
                return "Gif";
            case TYPE_IMAGE:
                return "Image";
            case TYPE_DATE:
                return "Date";
            case TYPE_POEM:
                return "Poem";
            case TYPE_TEXT:
                return "Text";
            default:
                return "unknown";
        }
    }
}
