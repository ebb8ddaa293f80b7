package com.dalrario.kwik.transfer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dalrario.kwik.entity.QUser;

import java.lang.reflect.Type;

/**
 * Writes a QUser under the keys that UserDeserializer reads.
 */
public class UserSerializer implements JsonSerializer<QUser> {
    @Override
    public JsonElement serialize(QUser user, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("user_id", user.getId());

        jsonObject.addProperty("user_name", user.getName());

        jsonObject.addProperty("user_sex", user.getSex());

        jsonObject.addProperty("headurl", user.getHeadUrl());

        jsonObject.add("headurls", jsonSerializationContext.serialize(user.getHeadUrls()));

        jsonObject.addProperty("message_deny", user.canMessage() ? 0 : 1);

        jsonObject.addProperty("isBlocked", user.isBlocked());

        jsonObject.addProperty("isFollowed", user.isFollowed() ? 1 : 0);

        jsonObject.addProperty("privacy", user.isPrivateUser());

        return jsonObject;
    }
}
