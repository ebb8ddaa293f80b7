package com.kwai.middleware.azeroth.network;

import java.util.Collections;
import java.util.List;

/**
 * Hosts and parameters of the middleware's requests. No hosts means the SDK's own defaults.
 */
public interface NetworkConfig {

    NetworkParams getNetworkParams();

    default boolean isHttpsEnabled() {
        return true;
    }

    default List<String> getHosts() {
        return Collections.emptyList();
    }
}
