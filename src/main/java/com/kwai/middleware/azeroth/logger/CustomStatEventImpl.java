package com.kwai.middleware.azeroth.logger;

/**
 * The value class that CustomStatEvent.builder() builds.
 */
final class CustomStatEventImpl extends CustomStatEvent {

    private final CommonParams commonParams;
    private final String key;
    private final String value;

    private CustomStatEventImpl(CommonParams commonParams, String key, String value) {
        this.commonParams = commonParams;
        this.key = key;
        this.value = value;
    }

    @Override
    public CommonParams getCommonParams() {
        return commonParams;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    static final class Builder extends CustomStatEvent.Builder {

        private CommonParams commonParams;
        private String key;
        private String value;

        @Override
        public CustomStatEvent.Builder setCommonParams(CommonParams commonParams) {
            this.commonParams = commonParams;
            return this;
        }

        @Override
        public CustomStatEvent.Builder setKey(String key) {
            this.key = key;
            return this;
        }

        @Override
        public CustomStatEvent.Builder setValue(String value) {
            this.value = value;
            return this;
        }

        @Override
        CustomStatEvent doBuild() {
            return new CustomStatEventImpl(commonParams, key, value);
        }
    }
}
