package com.kwai.middleware.azeroth.network;

import java.util.Map;

/**
 * Adds the app's parameters to each middleware request.
 */
public interface ParamsProvider {

    Map<String, String> getBaseParams();

    void addParams(Map<String, String> queryParams);
}
