/*
 * Builds a flat JSON object of string log parameters. A Builder owns one LogParams and skips
 * values that are null, false, empty or numerically zero. ValueCondition adds a switch-like form,
 * where the first matching case writes and a fallback writes only when none has matched.
 * ConditionalLog adds values lazily behind a boolean. build returns the builder's own instance,
 * and copy starts a new builder from a deep copy.
 */
package com.dalrario.kwik.log;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;

public final class LogParams {
    /**
     * Package-private so that Builder and copy can write entries directly.
     */
    final JsonObject json = new JsonObject();

    private LogParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Builder copy() {
        Builder newBuilder = newBuilder();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            // Each value is deep-copied, so edits through the new builder never reach this object.
            newBuilder.json.json.add(entry.getKey(), entry.getValue().deepCopy());
        }
        return newBuilder;
    }

    @Override
    public String toString() {
        // Empty params print as "", not "{}".
        return json.size() == 0 ? "" : json.toString();
    }

    public interface ParamWriter<T> {
        void accept(Builder builder, T value);
    }
    
    public static final class Builder {
        /**
         * build returns this same instance, so puts made after build still change the object
         * already returned.
         */
        private final LogParams json = new LogParams();

        private Builder() {
        }

        /**
         * Values are stored as strings: put("n", 5) adds "n":"5", while put("n", 0) or put("n",
         * "") adds nothing.
         */
        public Builder put(String key, Object value) {
            if (hasValue(value)) {
                json.json.addProperty(key, String.valueOf(value));
            }
            return this;
        }

        public <T> Builder putIf(T value, ParamWriter<T> writer) {
            if (hasValue(value)) {
                writer.accept(this, value);
            }
            return this;
        }

        public <T> ValueCondition<T> whenValue(T value) {
            return new ValueCondition<>(this, value);
        }

        public ConditionalLog ifCondition(boolean condition) {
            return new ConditionalLog(this, condition);
        }

        /**
         * Only null is rejected here, unlike hasValue: an empty string or 0 still passes.
         */
        public ConditionalLog ifPresent(Object value) {
            return new ConditionalLog(this, value != null);
        }

        /**
         * A Boolean counts only when true, and any other non-null object counts. For example, 0.0
         * and "" are skipped, while "0" is kept.
         */
        private boolean hasValue(Object value) {
            if (value instanceof Boolean) {
                return (Boolean) value;
            } else if (value instanceof CharSequence) {
                return !TextUtils.isEmpty((CharSequence) value);
            } else if (value instanceof Short) {
                return (short) value != 0;
            } else if (value instanceof Integer) {
                return (int) value != 0;
            } else if (value instanceof Long) {
                return (long) value != 0L;
            } else if (value instanceof Float) {
                return (float) value != 0;
            } else if (value instanceof Double) {
                return (double) value != 0;
            } else {
                return value != null;
            }
        }

        public LogParams build() {
            return json;
        }

        @Override
        public String toString() {
            return build().toString();
        }
    }

    public static final class ValueCondition<T> {
        private final Builder builder;
        private final T target;
        private boolean matched;

        private ValueCondition(Builder builder, T target) {
            this.builder = builder;
            this.target = target;
        }

        /**
         * The first equal case wins, and later cases are skipped. matched is set even when put
         * skipped an empty value.
         */
        public ValueCondition<T> putIfEquals(T value, String name, Object object) {
            if (!matched && Objects.equals(target, value)) {
                builder.put(name, object);
                matched = true;
            }
            return this;
        }

        /**
         * Acts as the default: it writes only if no case matched. It does not set matched, so
         * several such calls all write.
         */
        public ValueCondition<T> putUnlessMatched(String name, Object object) {
            if (!matched) {
                builder.put(name, object);
            }
            return this;
        }

        public Builder getBuilder() {
            return builder;
        }
    }

    public static final class ConditionalLog {
        private final Builder builder;
        private final boolean condition;

        private ConditionalLog(Builder builder, boolean condition) {
            this.builder = builder;
            this.condition = condition;
        }

        /**
         * The supplier runs only when the condition holds, so its value is computed only then. The
         * result still passes through put's empty-value check.
         */
        public <T> ConditionalLog putIfConditionMet(String key, ValueSupplier<T> onSuccess) {
            if (condition) {
                builder.put(key, onSuccess.value());
            }
            return this;
        }

        public Builder getBuilder() {
            return builder;
        }

        public interface ValueSupplier<T> {
            T value();
        }
    }
}
