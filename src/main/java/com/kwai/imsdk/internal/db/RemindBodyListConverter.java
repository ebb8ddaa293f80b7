/*
 * Lets greenDAO keep a list of KwaiRemindBody in a string column as a JSON array with one object
 * per body. Writes go through serializeList, which puts each body's toJson into the array. Reads
 * go through parseList, which rebuilds each body from its object and sorts the list with
 * COMPARATOR. Readers therefore get the same order no matter what order the bodies were written
 * in.
 */
package com.kwai.imsdk.internal.db;

import android.text.TextUtils;

import com.kwai.imsdk.internal.dataobj.KwaiRemindBody;
import com.kwai.imsdk.internal.util.MessageCacheHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindBodyListConverter implements PropertyConverter<List<KwaiRemindBody>, String> {
    @Override
    public List<KwaiRemindBody> convertToEntityProperty(String databaseValue) {
        return parseList(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<KwaiRemindBody> entityProperty) {
        return serializeList(entityProperty);
    }

    /**
     * Orders bodies first by session type, using MessageCacheHelper.compareSessionType, and then
     * by msgId from largest to smallest. For two bodies of the same type with msgIds 5 and 9, the
     * one with 9 comes first.
     */
    public static final Comparator<KwaiRemindBody> COMPARATOR = (x, y) -> compareBodies(x, y);

    private static int compareBodies(KwaiRemindBody body1, KwaiRemindBody body2) {
        int r = MessageCacheHelper.compareSessionType(body1.type, body2.type);
        if (r != 0) {
            return r;
        }
        // The longs are compared directly rather than subtracted, so the int result cannot
        // overflow even when the msgIds are far apart.
        if (body1.msgId != body2.msgId) {
            // larger msgId first
            return (body1.msgId < body2.msgId) ? 1 : -1;
        }
        return 0;
    }

    public List<KwaiRemindBody> parseList(String databaseValue) {
        // Null or empty text skips parsing and returns an immutable empty list, so callers must
        // not try to add to it.
        if (!TextUtils.isEmpty(databaseValue)) {
            try {

                JSONArray jsonList = new JSONArray(databaseValue);
                if (databaseValue != null) {
                    List<KwaiRemindBody> list = new ArrayList<>();
                    JSONObject json;
                    for (int i = 0; i < jsonList.length(); i++) {
                        json = jsonList.getJSONObject(i);
                        list.add(new KwaiRemindBody(json));
                    }
                    Collections.sort(list, COMPARATOR);
                    return list;
                }
            } catch (JSONException e) {
                return Collections.emptyList();
            }
        }

        return Collections.emptyList();
    }

    public String serializeList(List<KwaiRemindBody> entityProperty) {
        // A null or empty list is written as "[]", which parseList reads back as an empty list.
        if (entityProperty != null && entityProperty.size() > 0) {
            JSONArray json = new JSONArray();
            for (KwaiRemindBody uploadCommand : entityProperty) {
                json.put(uploadCommand.toJson());
            }
            return json.toString();
        }
        return "[]";
    }

}
