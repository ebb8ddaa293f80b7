package com.kwai.middleware.azeroth.network;

public class NetworkParams {

    private ParamsProvider paramsProvider;

    public ParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    public void setParamsProvider(ParamsProvider paramsProvider) {
        this.paramsProvider = paramsProvider;
    }
}
