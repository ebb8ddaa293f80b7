package com.kwai.middleware.azeroth.logger;

/**
 * A user action or task result; EventLogger.log(AbstractTaskEvent) reports it.
 */
public abstract class AbstractTaskEvent {

    public static Builder builder() {
        return new TaskEvent.Builder();
    }

    public abstract CommonParams getCommonParams();

    public abstract String getAction();

    public abstract String getParams();

    public abstract String getType();

    public abstract String getStatus();

    public abstract String getOperationType();

    public abstract String getOperationDirection();

    public abstract String getSessionId();

    public abstract String getDetails();

    public static abstract class Builder {

        public abstract Builder setCommonParams(CommonParams commonParams);

        public abstract Builder setAction(String action);

        public abstract Builder setParams(String params);

        public abstract Builder setType(String type);

        public abstract Builder setStatus(String status);

        public abstract Builder setOperationType(String operationType);

        public abstract Builder setOperationDirection(String operationDirection);

        public abstract Builder setSessionId(String sessionId);

        public abstract Builder setDetails(String details);

        public AbstractTaskEvent build() {
            return doBuild();
        }

        abstract AbstractTaskEvent doBuild();
    }
}
