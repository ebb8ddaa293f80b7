package com.kwai.middleware.azeroth.logger;

/**
 * The value class that ExceptionEvent.builder() builds.
 */
final class ExceptionEventImpl extends ExceptionEvent {

    private final CommonParams commonParams;
    private final String typeName;
    private final String message;

    private ExceptionEventImpl(CommonParams commonParams, String typeName, String message) {
        this.commonParams = commonParams;
        this.typeName = typeName;
        this.message = message;
    }

    @Override
    public CommonParams getCommonParams() {
        return commonParams;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    @Override
    public String getMessage() {
        return message;
    }

    static final class Builder extends ExceptionEvent.Builder {

        private CommonParams commonParams;
        private String typeName;
        private String message;

        @Override
        public ExceptionEvent.Builder setCommonParams(CommonParams commonParams) {
            this.commonParams = commonParams;
            return this;
        }

        @Override
        public ExceptionEvent.Builder setTypeName(String typeName) {
            this.typeName = typeName;
            return this;
        }

        @Override
        public ExceptionEvent.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        @Override
        ExceptionEvent doBuild() {
            return new ExceptionEventImpl(commonParams, typeName, message);
        }
    }
}
