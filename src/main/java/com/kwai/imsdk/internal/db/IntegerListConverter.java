/*
 * Stores a list of integers in one text column as comma-separated decimal values. For example, [3,
 * 17] is written as "3,17," and reads back as [3, 17].
 */
package com.kwai.imsdk.internal.db;

import com.kwai.middleware.azeroth.utils.CharSequenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class IntegerListConverter implements PropertyConverter<List<Integer>, String> {

    @Override
    public List<Integer> convertToEntityProperty(String databaseValue) {
        return parseIntegers(databaseValue);
    }

    public List<Integer> parseIntegers(String originalString) {
        // When CharSequenceUtils.isEmpty reports the text empty, null is returned, so an empty
        // list (stored as an empty string) reads back as null. String.split drops the trailing
        // empty piece left by the final comma. A token that is not a number makes Integer.valueOf
        // throw NumberFormatException.
        String[] ids = CharSequenceUtils.isEmpty(originalString) ? null : originalString.split(",");
        if (ids == null) {
            return null;
        }
        List<Integer> idList = new ArrayList<>();
        for (String s : ids) {
            idList.add(Integer.valueOf(s));
        }
        return idList;
    }

    @Override
    public String convertToDatabaseValue(List<Integer> entityProperty) {
        return joinIntegers(entityProperty);
    }

    public String joinIntegers(List<Integer> ids){
        if (ids == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Integer id : ids) {
            // Every element is followed by a comma, the last one included. Elements must be
            // non-null because intValue is called on each.
            builder.append(id.intValue());
            builder.append(",");
        }
        return builder.toString();
    }

}
