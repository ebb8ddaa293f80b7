package com.kwai.middleware.azeroth.logger;

/**
 * The value class that ElementShowEvent.builder() builds.
 */
final class ElementShowEventImpl extends ElementShowEvent {

    private final CommonParams commonParams;
    private final String action;
    private final String params;
    private final String contentPackage;

    private ElementShowEventImpl(CommonParams commonParams, String action, String params, String contentPackage) {
        this.commonParams = commonParams;
        this.action = action;
        this.params = params;
        this.contentPackage = contentPackage;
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
    public String getContentPackage() {
        return contentPackage;
    }

    static final class Builder extends ElementShowEvent.Builder {

        private CommonParams commonParams;
        private String action;
        private String params;
        private String contentPackage;

        @Override
        public ElementShowEvent.Builder setCommonParams(CommonParams commonParams) {
            this.commonParams = commonParams;
            return this;
        }

        @Override
        public ElementShowEvent.Builder setAction(String action) {
            this.action = action;
            return this;
        }

        @Override
        public ElementShowEvent.Builder setParams(String params) {
            this.params = params;
            return this;
        }

        @Override
        public ElementShowEvent.Builder setContentPackage(String contentPackage) {
            this.contentPackage = contentPackage;
            return this;
        }

        @Override
        ElementShowEvent doBuild() {
            return new ElementShowEventImpl(commonParams, action, params, contentPackage);
        }
    }
}
