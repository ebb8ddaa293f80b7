package com.kwai.imsdk.internal.db;

import com.kwai.middleware.azeroth.utils.CharSequenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a list of user ids as one TEXT column, in the form IntegerListConverter uses: each id
 * followed by a comma.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        return splitStrings(databaseValue);
    }

    public List<String> splitStrings(String originalString) {
        if (CharSequenceUtils.isEmpty(originalString)) {
            return null;
        }
        return new ArrayList<>(Arrays.asList(originalString.split(",")));
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return joinStrings(entityProperty);
    }

    public String joinStrings(List<String> ids) {
        if (ids == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(id);
            builder.append(",");
        }
        return builder.toString();
    }
}
