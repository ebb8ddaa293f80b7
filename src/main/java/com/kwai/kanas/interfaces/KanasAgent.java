/*
 * Supplies a user id, a location and a string-to-string map.
 */
package com.kwai.kanas.interfaces;

import com.kwai.kanas.location.Location;

import java.util.Map;

public interface KanasAgent {
    String userId();

    Location location();

    Map<String, String> abTestConfig();
}
