/*
 * Describes a custom key-value event tied to CommonParams; build delegates construction to the
 * concrete builder and then validates the key.
 */
package com.kwai.middleware.azeroth.logger;

import com.kwai.middleware.azeroth.utils.Validator;

/**
 * 自定义key-value数据结构事件。
 */
public abstract class CustomStatEvent {

    public static Builder builder() {
        return new CustomStatEventImpl.Builder();
    }

    public abstract CommonParams getCommonParams();

    /**
     * 事件的key
     */
    public abstract String getKey();

    /**
     * 事件的关联value
     */
    public abstract String getValue();

    public static abstract class Builder {

        public abstract Builder setCommonParams(CommonParams commonParams);

        public abstract Builder setKey(String key);

        public abstract Builder setValue(String value);

        public CustomStatEvent build() {
            CustomStatEvent customStatEvent = doBuild();
            // 参数校验
            Validator.validateString(customStatEvent.getKey());
            return customStatEvent;
        }

        abstract CustomStatEvent doBuild();
    }
}
