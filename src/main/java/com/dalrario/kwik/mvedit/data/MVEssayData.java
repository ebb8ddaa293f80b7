/*
 * Gson-mapped record pairing an id with a list of essay strings; toString prints "[]" when that
 * list is null.
 */
package com.dalrario.kwik.mvedit.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class MVEssayData {

    @SerializedName("id")
    public String mId;

    @SerializedName("essay")
    public List<String> mEssayTexts;

    @Override
    public String toString() {
        return "id = " + mId + " essayTexts = " + (mEssayTexts != null ? mEssayTexts.toString() : "[]");
    }
}
