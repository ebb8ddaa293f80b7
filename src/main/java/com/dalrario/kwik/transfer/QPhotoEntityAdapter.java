package com.dalrario.kwik.transfer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dalrario.kwik.entity.QPhoto;
import com.dalrario.kwik.entity.QPhotoEntity;

import java.lang.reflect.Type;

/**
 * Reads and writes a QPhotoEntity in the same shape as the QPhoto that wraps it, through
 * PhotoDeserializer and PhotoSerializer.
 */
public class QPhotoEntityAdapter implements JsonSerializer<QPhotoEntity>, JsonDeserializer<QPhotoEntity> {
    @Override
    public JsonElement serialize(QPhotoEntity entity, Type type, JsonSerializationContext jsonSerializationContext) {
        return jsonSerializationContext.serialize(new QPhoto(entity), QPhoto.class);
    }

    @Override
    public QPhotoEntity deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        QPhoto photo = jsonDeserializationContext.deserialize(jsonElement, QPhoto.class);
        return photo.getEntity();
    }
}
