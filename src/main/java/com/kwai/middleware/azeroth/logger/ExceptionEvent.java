/*
 * Describes an exception log entry: a message and a type name attached to CommonParams. Integer
 * exception types are turned into names by typeName, and build validates the name after the
 * concrete builder runs.
 */
package com.kwai.middleware.azeroth.logger;

import com.kwai.middleware.azeroth.utils.Validator;

/**
 * 异常事件，用于异常信息日志输出
 */
public abstract class ExceptionEvent {

    public static Builder builder() {
        // Type 2 is not a listed case, so the preset name is "EXCEPTION"; a later setType or
        // setTypeName call replaces it.
        return new ExceptionEventImpl.Builder().setType(2);
    }

    public abstract CommonParams getCommonParams();

    public abstract String getTypeName();

    /**
     * 异常信息
     */
    public abstract String getMessage();

    public static abstract class Builder {

        public abstract Builder setCommonParams(CommonParams commonParams);

        public abstract Builder setTypeName(String typeName);

        public abstract Builder setMessage(String message);

        public Builder setType(@ExceptionType int type) {
            return setTypeName(typeName(type));
        }

        public ExceptionEvent build() {
            ExceptionEvent exceptionEvent = doBuild();
            // 参数校验
            Validator.validateString(exceptionEvent.getTypeName());
            return exceptionEvent;
        }

        abstract ExceptionEvent doBuild();
    }

    /**
     * Maps 0, 1, 3, 4 and 5 to fixed names; 2 and every other value fall to "EXCEPTION", so
     * typeName(7) also returns "EXCEPTION".
     */
    public static String typeName(@ExceptionType int type) {
        switch (type) {
            case 0: {
                return "UNKNOWN_TYPE";
            }
            case 1: {
                return "CRASH";
            }
            case 3: {
                return "ANR";
            }
            case 4: {
                return "NATIVE_CRASH";
            }
            case 5: {
                return "OOM";
            }
            default: {
                return "EXCEPTION";
            }
        }
    }
}
