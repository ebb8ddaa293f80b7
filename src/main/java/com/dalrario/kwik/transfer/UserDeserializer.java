package com.dalrario.kwik.transfer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.SimpleUserInfo;
import com.dalrario.util.json.JsonUtils;

import java.lang.reflect.Type;

/**
 * Builds a QUser from a user object, or from a photo object that carries the user fields at its
 * root (the shape PhotoSerializer writes).
 */
public class UserDeserializer implements JsonDeserializer<QUser> {
    @Override
    public QUser deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        JsonObject jsonObject = (JsonObject) jsonElement;

        QUser user = QUser.fromUserInfo(jsonDeserializationContext.deserialize(jsonObject, SimpleUserInfo.class));

        user.setFollowed(JsonUtils.optInt(jsonObject, "isFollowed", 0) == 1);

        user.setPrivacyUser(JsonUtils.optBoolean(jsonObject, "privacy", false));

        return user;
    }
}
