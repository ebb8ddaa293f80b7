package com.dalrario.kwik.log.device;

/**
 * Collects the Wi-Fi networks that a scan sees.
 */
public interface WifiScanCollector<T> extends Collector<T> {
    void collect(Callback<T> callback);
}
