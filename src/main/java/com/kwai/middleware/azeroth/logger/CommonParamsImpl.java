package com.kwai.middleware.azeroth.logger;

/**
 * The value class that CommonParams.builder() builds.
 */
final class CommonParamsImpl extends CommonParams {

    private final String serviceName;
    private final String subBiz;
    private final boolean needEncrypt;
    private final boolean realtime;
    private final float sampleRate;

    private CommonParamsImpl(String serviceName, String subBiz, boolean needEncrypt, boolean realtime, float sampleRate) {
        this.serviceName = serviceName;
        this.subBiz = subBiz;
        this.needEncrypt = needEncrypt;
        this.realtime = realtime;
        this.sampleRate = sampleRate;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public String getSubBiz() {
        return subBiz;
    }

    @Override
    public boolean isNeedEncrypt() {
        return needEncrypt;
    }

    @Override
    public boolean isRealtime() {
        return realtime;
    }

    @Override
    public float getSampleRate() {
        return sampleRate;
    }

    static final class Builder extends CommonParams.Builder {

        private String serviceName;
        private String subBiz;
        private Boolean needEncrypt;
        private Boolean realtime;
        private Float sampleRate;

        @Override
        public CommonParams.Builder setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        @Override
        public CommonParams.Builder setSubBiz(String subBiz) {
            this.subBiz = subBiz;
            return this;
        }

        @Override
        public CommonParams.Builder setNeedEncrypt(boolean needEncrypt) {
            this.needEncrypt = needEncrypt;
            return this;
        }

        @Override
        public CommonParams.Builder setRealtime(boolean realtime) {
            this.realtime = realtime;
            return this;
        }

        @Override
        public CommonParams.Builder setSampleRate(float sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        @Override
        CommonParams doBuild() {
            if (needEncrypt == null) {
                throw new IllegalStateException("Missing required property: needEncrypt");
            }
            if (realtime == null) {
                throw new IllegalStateException("Missing required property: realtime");
            }
            if (sampleRate == null) {
                throw new IllegalStateException("Missing required property: sampleRate");
            }
            return new CommonParamsImpl(serviceName, subBiz, needEncrypt, realtime, sampleRate);
        }
    }
}
