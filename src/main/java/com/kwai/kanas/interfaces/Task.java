/*
 * Describes a task event with action, details, params, type, status, session id, operation type
 * and realtime flag. builder() returns a TaskImpl.Builder preset with type 1, status 0, operation
 * type 1 and realtime false. build() calls buildTask() and passes only action to
 * Utils.checkNotNull, so action is the only field checked here.
 */
package com.kwai.kanas.interfaces;

import android.os.Bundle;

import com.kwai.kanas.utils.Utils;

public abstract class Task {
    public abstract String action();

    public abstract String details();

    public abstract String params();

    public abstract int type();

    public abstract int status();

    public abstract String sessionId();

    public abstract int operationType();

    public abstract boolean realtime();

    public abstract static class Builder {
        abstract Task buildTask();

        public abstract Builder action(String action);

        public abstract Builder details(String details);

        public abstract Builder params(String params);

        /**
         * Converts the Bundle with BundleUtils.toJsonString and passes the result to the String
         * overload.
         */
        public Builder params(Bundle params) {
            return params(BundleUtils.toJsonString(params));
        }

        public abstract Builder type(int type);

        public abstract Builder status(int status);

        public abstract Builder sessionId(String sessionId);

        public abstract Builder operationType(int operationType);

        public abstract Builder realtime(boolean realtime);

        public Task build() {
            Task task = buildTask();
            Utils.checkNotNull(task.action());

            return task;
        }
    }

    public abstract Builder toBuilder();

    public static Builder builder() {
        return new TaskImpl.Builder()
                .type(1)
                .status(0)
                .operationType(1)
                .realtime(false);
    }
}
