/*
 * Lets Gson read and write enum constants by their SerializedName value, or by their constant name
 * when no annotation is present. create turns down non-enum types so Gson falls back to other
 * factories, and builds an EnumTypeAdapter for enum types. The adapter fills two lookup maps once,
 * when it is built. Reading a JSON null or an unknown string throws an IOException instead of
 * giving a null constant.
 */
package com.dalrario.kwik.retrofit.enums;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EnumTypeAdapterFactory implements TypeAdapterFactory {
    private static final class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {
        /**
         * Used by read and includes alternates, so several strings can map to one constant; a
         * later constant putting the same string overwrites the earlier entry.
         */
        private final Map<String, T> nameToConstant = new HashMap();
        /**
         * Used by write: each constant has exactly one output name, and alternates are never
         * written.
         */
        private final Map<T, String> constantToName = new HashMap();

        public EnumTypeAdapter(Class<T> classOfT) {
            try {
                for (T enumeration : classOfT.getEnumConstants()) {
                    String name = enumeration.name();
                    // Each enum constant is a public static field named after the constant, so
                    // this lookup finds it.
                    SerializedName annotation = classOfT.getField(name).getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        // the serialized name and its alternates all map to this constant
                        name = annotation.value();
                        for (String alternate : annotation.alternate()) {
                            this.nameToConstant.put(alternate, enumeration);
                        }
                    }
                    // Example: FOO annotated with value "foo" and alternate "f" gives read entries
                    // "f" and "foo", and a write entry FOO to "foo".
                    this.nameToConstant.put(name, enumeration);
                    this.constantToName.put(enumeration, name);
                }
            } catch (NoSuchFieldException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public T read(JsonReader in) throws IOException {
            // The null token is consumed before throwing, so a JSON null never becomes a null
            // constant.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                throw new IOException("enum is null");
            }
            T enumeration = this.nameToConstant.get(in.nextString());
            if (enumeration != null) {
                return enumeration;
            }
            throw new IOException("enum is null");
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            // A null constant is written as JSON null.
            out.value(value == null ? null : this.constantToName.get(value));
        }
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        int length;
        Class className = type.getRawType();
        if (Enum.class.isAssignableFrom(className)) {
            // Works as a flag: it is 1 only for real enum types, not for Enum itself, which has no
            // constants.
            length = className != Enum.class ? 1 : 0;
        } else {
            length = 0;
        }
        if (length == 0) {
            // Returning null tells Gson that this factory does not handle the type.
            return null;
        }
        // constants with bodies are subclasses of the declaring enum
        if (!className.isEnum()) {
            className = className.getSuperclass();
        }
        return new EnumTypeAdapter(className);
    }
}
