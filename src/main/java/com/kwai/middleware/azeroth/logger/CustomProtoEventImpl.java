package com.kwai.middleware.azeroth.logger;

/**
 * The value class that CustomProtoEvent.builder() builds.
 */
final class CustomProtoEventImpl extends CustomProtoEvent {

    private final CommonParams commonParams;
    private final String type;
    private final byte[] payload;

    private CustomProtoEventImpl(CommonParams commonParams, String type, byte[] payload) {
        this.commonParams = commonParams;
        this.type = type;
        this.payload = payload;
    }

    @Override
    public CommonParams getCommonParams() {
        return commonParams;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public byte[] getPayload() {
        return payload;
    }

    static final class Builder extends CustomProtoEvent.Builder {

        private CommonParams commonParams;
        private String type;
        private byte[] payload;

        @Override
        public CustomProtoEvent.Builder setCommonParams(CommonParams commonParams) {
            this.commonParams = commonParams;
            return this;
        }

        @Override
        public CustomProtoEvent.Builder setType(String type) {
            this.type = type;
            return this;
        }

        @Override
        public CustomProtoEvent.Builder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        @Override
        CustomProtoEvent doBuild() {
            return new CustomProtoEventImpl(commonParams, type, payload);
        }
    }
}
