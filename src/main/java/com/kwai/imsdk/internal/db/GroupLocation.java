/*
 * Holds a group's location as latitude, longitude and poi strings plus a numeric poi id, with Gson
 * names for the JSON fields and value equality over all four fields.
 */
package com.kwai.imsdk.internal.db;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupLocation implements Serializable {
    private static final long serialVersionUID = 5513775454901594639L;
    @SerializedName("latitude")
    public String mLatitude;
    @SerializedName("longitude")
    public String mLongitude;
    @SerializedName("poi")
    public String mPoi;
    @SerializedName("poi_id")
    public long mPoiId;

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        // instanceof is false for null, so a null argument returns false here.
        if (!(object instanceof GroupLocation)) {
            return false;
        }

        GroupLocation groupLoc = (GroupLocation) object;
        // The string fields are compared null-safely, so a null latitude, longitude or poi
        // on either object does not throw.
        if (mPoiId != groupLoc.mPoiId ||
                !stringEquals(mLatitude, groupLoc.mLatitude) ||
                !stringEquals(mLongitude, groupLoc.mLongitude) ||
                !stringEquals(mPoi, groupLoc.mPoi)) {
            return false;
        }
        return true;
    }

    /**
     * Two nulls count as equal; a null against a non-null does not.
     */
    private static boolean stringEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
