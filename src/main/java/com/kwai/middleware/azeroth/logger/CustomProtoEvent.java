/*
 * Describes an event carrying a caller-chosen type and an already encoded protobuf payload, plus
 * CommonParams. The builder accepts the payload as raw bytes or as Base64 text, and build
 * validates both type and payload once the concrete builder has produced the instance.
 */
package com.kwai.middleware.azeroth.logger;

import android.util.Base64;

import com.kwai.middleware.azeroth.utils.Validator;

/**
 * 自定义Protobuf事件。
 */
public abstract class CustomProtoEvent {

    public static Builder builder() {
        return new CustomProtoEventImpl.Builder();
    }

    public abstract CommonParams getCommonParams();

    /**
     * 自定义类型
     */
    public abstract String getType();

    /**
     * 编码后的protobuf payload
     */
    public abstract byte[] getPayload();

    public static abstract class Builder {

        public abstract Builder setCommonParams(CommonParams commonParams);

        public abstract Builder setType(String type);

        public abstract Builder setPayload(byte[] payload);

        public Builder setPayloadBase64(String payload) {
            // Decodes with Android's default Base64 flags; malformed text makes decode throw
            // IllegalArgumentException before any payload is set.
            return setPayload(Base64.decode(payload, Base64.DEFAULT));
        }

        public CustomProtoEvent build() {
            CustomProtoEvent customProtoEvent = doBuild();
            // 参数校验
            Validator.validateString(customProtoEvent.getType());
            Validator.validateBytes(customProtoEvent.getPayload());
            return customProtoEvent;
        }

        abstract CustomProtoEvent doBuild();
    }
}
