package com.dalrario.kwik.util.gson;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

/**
 * Names a field without its member prefix, the way the serialized names of the drafts read:
 * "mVolumeInfo" is written as "volumeInfo". Other names are kept as they are.
 */
public final class GsonFieldNamingStrategy implements FieldNamingStrategy {

  @Override
  public String translateName(Field field) {
    String name = field.getName();
    if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))) {
      return Character.toLowerCase(name.charAt(1)) + name.substring(2);
    }
    return name;
  }
}
