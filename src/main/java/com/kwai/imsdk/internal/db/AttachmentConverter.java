/*
 * Lets greenDAO keep a DataExtra entity property in a string column. On read it builds a DataExtra
 * from the stored text, and on write it stores the text that the object's toJsonString produces.
 */
package com.kwai.imsdk.internal.db;

import com.kwai.imsdk.internal.data.DataExtra;

import org.greenrobot.greendao.converter.PropertyConverter;

public class AttachmentConverter implements PropertyConverter<DataExtra, String> {
  @Override
  public DataExtra convertToEntityProperty(String databaseValue) {
    return fromString(databaseValue);
  }

  @Override
  public String convertToDatabaseValue(DataExtra entityProperty) {
    return encode(entityProperty);
  }

  public DataExtra fromString(String databaseValue) {
    return new DataExtra(databaseValue);
  }

  public String encode(DataExtra message) {
    return message.toJsonString();
  }
}
