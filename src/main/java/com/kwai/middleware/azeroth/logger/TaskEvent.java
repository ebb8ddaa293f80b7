/*
 * Immutable value holding one task event. CommonParams and action are required, while params,
 * type, status, operation type, operation direction, session id and details may be null. It is
 * created only through the nested Builder, whose doBuild names all missing required fields in one
 * exception. equals compares against any AbstractTaskEvent through its getters, and hashCode mixes
 * the same fields in the same order, so equal objects hash alike.
 */
package com.kwai.middleware.azeroth.logger;

final class TaskEvent extends AbstractTaskEvent {

    private final CommonParams commonParams;

    private final String action;

    private final String params;

    private final String type;

    private final String status;

    private final String operationType;

    private final String operationDirection;

    private final String sessionId;

    /**
     * JsBridgeLogger.logTask fills this from the JSON "contentPackage" key.
     */
    private final String details;

    /**
     * Private so only Builder.doBuild can construct it, after checking that commonParams and
     * action are non-null.
     */
    private TaskEvent(
            final CommonParams commonParams,
            final String action,
            final String params,
            final String type,
            final String status,
            final String operationType,
            final String operationDirection,
            final String sessionId,
            final String details) {
        this.commonParams = commonParams;
        this.action = action;
        this.params = params;
        this.type = type;
        this.status = status;
        this.operationType = operationType;
        this.operationDirection = operationDirection;
        this.sessionId = sessionId;
        this.details = details;
    }


    @Override
    public CommonParams getCommonParams() {
        return commonParams;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public String getParams() {
        return params;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public String getOperationType() {
        return operationType;
    }

    @Override
    public String getOperationDirection() {
        return operationDirection;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getDetails() {
        return details;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Field labels match the field names, with the class name as the prefix.
        sb.append("TaskEvent");
        sb.append("{");
        sb.append("commonParams=").append(commonParams);
        sb.append(", action=").append(action);
        sb.append(", params=").append(params);
        sb.append(", type=").append(type);
        sb.append(", status=").append(status);
        sb.append(", operationType=").append(operationType);
        sb.append(", operationDirection=").append(operationDirection);
        sb.append(", sessionId=").append(sessionId);
        sb.append(", details=").append(details);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepting the abstract type lets this equal another AbstractTaskEvent implementation
        // whose getters return the same values.
        if (obj instanceof AbstractTaskEvent) {
            AbstractTaskEvent that = (AbstractTaskEvent) obj;
            // commonParams and action are compared directly because doBuild never lets them be
            // null; the other seven fields use a null-safe test in which null equals only null.
            return (this.commonParams.equals(that.getCommonParams()))
                    && (this.action.equals(that.getAction()))
                    && (this.params == null ? that.getParams() == null : this.params.equals(that.getParams()))
                    && (this.type == null ? that.getType() == null : this.type.equals(that.getType()))
                    && (this.status == null ? that.getStatus() == null : this.status.equals(that.getStatus()))
                    && (this.operationType == null ? that.getOperationType() == null : this.operationType.equals(that.getOperationType()))
                    && (this.operationDirection == null ? that.getOperationDirection() == null : this.operationDirection.equals(that.getOperationDirection()))
                    && (this.sessionId == null ? that.getSessionId() == null : this.sessionId.equals(that.getSessionId()))
                    && (this.details == null ? that.getDetails() == null : this.details.equals(that.getDetails()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same multiply-by-1000003-then-XOR scheme as PageEvent over nine fields in
        // declaration order, with null fields contributing 0 and overflow wrapping. Two events
        // that differ only in details get the same value up to the last step and differ only by
        // that final XOR.
        int h = 1;
        h *= 1000003;
        // Dereferenced without a null check because commonParams is required.
        h ^= this.commonParams.hashCode();
        h *= 1000003;
        h ^= this.action.hashCode();
        h *= 1000003;
        h ^= (this.params == null) ? 0 : this.params.hashCode();
        h *= 1000003;
        h ^= (this.type == null) ? 0 : this.type.hashCode();
        h *= 1000003;
        h ^= (this.status == null) ? 0 : this.status.hashCode();
        h *= 1000003;
        h ^= (this.operationType == null) ? 0 : this.operationType.hashCode();
        h *= 1000003;
        h ^= (this.operationDirection == null) ? 0 : this.operationDirection.hashCode();
        h *= 1000003;
        h ^= (this.sessionId == null) ? 0 : this.sessionId.hashCode();
        h *= 1000003;
        h ^= (this.details == null) ? 0 : this.details.hashCode();
        return h;
    }

    /**
     * Mutable collector for TaskEvent fields; setCommonParams and setAction reject null
     * immediately, while the other setters accept null and overwrite any earlier value.
     */
    static final class Builder extends AbstractTaskEvent.Builder {

        private CommonParams commonParams;
        private String action;
        private String params;
        private String type;
        private String status;
        private String operationType;
        private String operationDirection;
        private String sessionId;
        private String details;

        @Override
        public AbstractTaskEvent.Builder setCommonParams(CommonParams commonParams) {
            if (commonParams == null) {
                // Thrown at the call site, so the mistake is reported where the null was passed
                // and not later in build.
                throw new NullPointerException("Null commonParams");
            }
            this.commonParams = commonParams;
            return this;
        }

        @Override
        public AbstractTaskEvent.Builder setAction(String action) {
            if (action == null) {
                throw new NullPointerException("Null action");
            }
            this.action = action;
            return this;
        }

        @Override
        public AbstractTaskEvent.Builder setParams(String params) {
            this.params = params;
            return this;
        }

        @Override
        public AbstractTaskEvent.Builder setType(String type) {
            // Holds the task-level type read from the data object, not the dispatch type that
            // JsBridgeLogger switches on.
            this.type = type;
            return this;
        }

        @Override
        public AbstractTaskEvent.Builder setStatus(String status) {
            this.status = status;
            return this;
        }

        @Override
        public AbstractTaskEvent.Builder setOperationType(String operationType) {
            this.operationType = operationType;
            return this;
        }

        @Override
        public AbstractTaskEvent.Builder setOperationDirection(String operationDirection) {
            this.operationDirection = operationDirection;
            return this;
        }

        @Override
        public AbstractTaskEvent.Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        @Override
        public AbstractTaskEvent.Builder setDetails(String details) {
            this.details = details;
            return this;
        }

        @Override
        AbstractTaskEvent doBuild() {
            // Builds the list of missing names before throwing, so setting only commonParams fails
            // with "Missing required properties: action", and setting nothing lists both names.
            String missing = "";
            if (commonParams == null) {
                missing += " commonParams";
            }
            if (action == null) {
                missing += " action";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The order must match the constructor parameters; eight of them are Strings, so a
            // swapped pair would still compile.
            return new TaskEvent(
                    commonParams,
                    action,
                    params,
                    type,
                    status,
                    operationType,
                    operationDirection,
                    sessionId,
                    details);
        }
    }
}
