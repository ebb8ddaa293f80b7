/*
 * Gson factory that wraps the normal adapter of every Entity subtype, so that each deserialized
 * entity is validated and given a post-parse hook. Other types get the normal adapter unchanged.
 */
package com.dalrario.kwik.transfer;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.dalrario.kwik.entity.Entity;

import java.io.IOException;

public class EntityTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T2> TypeAdapter<T2> create(final Gson gson, final TypeToken<T2> type) {
        // getDelegateAdapter skips this factory, so the wrapper calls the next adapter in line and
        // not itself.
        final TypeAdapter<T2> delegate = gson.getDelegateAdapter(this, type);
        return Entity.class.isAssignableFrom(type.getRawType()) ? new TypeAdapter<T2>() {
            @Override
            public void write(JsonWriter out, T2 value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T2 read(JsonReader in) throws IOException {
                T2 entity = delegate.read(in);
                // An entity that fails isValid is replaced by null, which ListDeserializer drops
                // from lists. A valid one gets onDeserialized before it is returned.
                if (entity instanceof Entity) {
                    Entity e = (Entity) entity;
                    if (e.isValid()) {
                        e.onDeserialized();
                    } else {
                        return null;
                    }
                }
                return entity;
            }
        } : delegate;
    }
}
