package com.kwai.kanas.interfaces;

/**
 * The value class behind Task.builder(): holds what the builder was given.
 */
final class TaskImpl extends Task {
    private final String action;
    private final String details;
    private final String params;
    private final int type;
    private final int status;
    private final String sessionId;
    private final int operationType;
    private final boolean realtime;

    private TaskImpl(Builder builder) {
        this.action = builder.action;
        this.details = builder.details;
        this.params = builder.params;
        this.type = builder.type;
        this.status = builder.status;
        this.sessionId = builder.sessionId;
        this.operationType = builder.operationType;
        this.realtime = builder.realtime;
    }

    @Override
    public String action() {
        return action;
    }

    @Override
    public String details() {
        return details;
    }

    @Override
    public String params() {
        return params;
    }

    @Override
    public int type() {
        return type;
    }

    @Override
    public int status() {
        return status;
    }

    @Override
    public String sessionId() {
        return sessionId;
    }

    @Override
    public int operationType() {
        return operationType;
    }

    @Override
    public boolean realtime() {
        return realtime;
    }

    @Override
    public Task.Builder toBuilder() {
        Builder builder = new Builder();
        builder.action = action;
        builder.details = details;
        builder.params = params;
        builder.type = type;
        builder.status = status;
        builder.sessionId = sessionId;
        builder.operationType = operationType;
        builder.realtime = realtime;
        return builder;
    }

    static final class Builder extends Task.Builder {
        private String action;
        private String details;
        private String params;
        private int type;
        private int status;
        private String sessionId;
        private int operationType;
        private boolean realtime;

        @Override
        public Task.Builder action(String action) {
            this.action = action;
            return this;
        }

        @Override
        public Task.Builder details(String details) {
            this.details = details;
            return this;
        }

        @Override
        public Task.Builder params(String params) {
            this.params = params;
            return this;
        }

        @Override
        public Task.Builder type(int type) {
            this.type = type;
            return this;
        }

        @Override
        public Task.Builder status(int status) {
            this.status = status;
            return this;
        }

        @Override
        public Task.Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        @Override
        public Task.Builder operationType(int operationType) {
            this.operationType = operationType;
            return this;
        }

        @Override
        public Task.Builder realtime(boolean realtime) {
            this.realtime = realtime;
            return this;
        }


        @Override
        Task buildTask() {
            return new TaskImpl(this);
        }
    }
}
