/*
 * Holds the shared settings attached to logged events (service name, sub-business, encryption
 * flag, real-time flag, sample rate). Callers obtain a builder with defaults already applied, and
 * build runs the concrete doBuild before checking the service name.
 */
package com.kwai.middleware.azeroth.logger;

import com.kwai.middleware.azeroth.utils.Validator;

/**
 * 公共参数，包含serviceName，subBiz等公共参数
 */
public abstract class CommonParams {

    public static Builder builder() {
        // Starts from no real-time upload, no encryption, a sample rate of 1.0 and an empty
        // sub-business, so callers usually only need to set the service name.
        return new CommonParamsImpl.Builder()
                .setRealtime(false)
                .setNeedEncrypt(false)
                .setSampleRate(1.0f)
                .setSubBiz("");
    }

    /**
     * 业务类型
     */
    public abstract String getServiceName();

    /**
     * 自定义子业务内容
     */
    public abstract String getSubBiz();

    /**
     * 是否进行加密
     */
    public abstract boolean isNeedEncrypt();

    /**
     * 是否进行实时上报
     */
    public abstract boolean isRealtime();

    /**
     * 采样率
     */
    public abstract float getSampleRate();

    public static abstract class Builder {

        public CommonParams build() {
            CommonParams commonParams = doBuild();
            // 参数校验
            Validator.validateServiceName(commonParams.getServiceName());
            return commonParams;
        }

        /**
         * 设置业务类型
         */
        public abstract Builder setServiceName(String serviceName);

        /**
         * 设置自定义子业务内容
         */
        public abstract Builder setSubBiz(String subBiz);

        /**
         * 设置是否进行加密
         */
        public abstract Builder setNeedEncrypt(boolean needEncrypt);

        /**
         * 设置是否进行实时上报，默认为false
         */
        public abstract Builder setRealtime(boolean realtime);

        /**
         * 设置采样率
         */
        public abstract Builder setSampleRate(float sampleRate);

        abstract CommonParams doBuild();
    }
}
