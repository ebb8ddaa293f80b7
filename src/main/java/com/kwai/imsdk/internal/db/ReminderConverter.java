/*
 * Lets greenDAO keep a single KwaiReminder in a string column. On read it builds the reminder from
 * the stored text, and on write it stores the text that toJsonString produces.
 */
package com.kwai.imsdk.internal.db;

import com.kwai.imsdk.internal.dataobj.KwaiReminder;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ReminderConverter implements PropertyConverter<KwaiReminder, String> {
    @Override
    public KwaiReminder convertToEntityProperty(String databaseValue) {
        return fromString(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(KwaiReminder entityProperty) {
        return encode(entityProperty);
    }

    public KwaiReminder fromString(String databaseValue) {
        return new KwaiReminder(databaseValue);
    }

    public String encode(KwaiReminder message) {
        return message.toJsonString();
    }
}
