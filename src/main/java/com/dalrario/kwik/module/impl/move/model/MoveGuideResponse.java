/*
 * Gson-mapped list response whose items come from the guide array; getItems hands that list to the
 * ResponseList base.
 */
package com.dalrario.kwik.module.impl.move.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.ResponseList;

import java.util.ArrayList;
import java.util.List;

public class MoveGuideResponse extends ResponseList<MoveGuide> implements Cloneable {

    @SerializedName(value = "result")
    public int mResult;

    @SerializedName(value = "guide")
    public List<MoveGuide> mMoveGuide;

    @Override
    public List<MoveGuide> getItems() {
        return mMoveGuide;
    }

    @Override
    protected Object clone() {
        try {
            // super.clone copies fields shallowly; the list is then copied so the clone's list can
            // change without touching the original, though the MoveGuide objects stay shared.
            MoveGuideResponse response = (MoveGuideResponse) super.clone();
            if (mMoveGuide != null) {
                response.mMoveGuide = new ArrayList<>(mMoveGuide);
            }
            return response;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
