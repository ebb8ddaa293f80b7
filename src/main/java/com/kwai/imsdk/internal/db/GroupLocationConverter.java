/*
 * Lets greenDAO store a GroupLocation column as JSON text, using Gson in both directions; a null
 * value maps to a null column and back.
 */
package com.kwai.imsdk.internal.db;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class GroupLocationConverter implements PropertyConverter<GroupLocation, String> {

    @Override
    public GroupLocation convertToEntityProperty(String databaseValue) {
        return parseGroupLocation(databaseValue);
    }

    /**
     * A new Gson instance is made on each call, and malformed JSON makes Gson throw instead of
     * returning null.
     */
    public GroupLocation parseGroupLocation(String originalString) {
        GroupLocation groupLocation = null;
        if (originalString != null) {
            groupLocation = new Gson().fromJson(originalString, GroupLocation.class);
        }
        return groupLocation;
    }

    @Override
    public String convertToDatabaseValue(GroupLocation entityProperty) {
        return toGroupLocationJson(entityProperty);
    }

    public String toGroupLocationJson(GroupLocation groupLocation) {
        String json = null;
        if (groupLocation != null) {
            json = new Gson().toJson(groupLocation);
        }
        return json;
    }

}
