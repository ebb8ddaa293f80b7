/*
 * Flag whose isEnabled always returns false; FeatureFlag delegates here when AppConfig.isUVideo is
 * false.
 */
package com.dalrario.kwik.homepage.flag;

public class DisabledFlag {
    public boolean isEnabled() {
        return false;
    }
}
