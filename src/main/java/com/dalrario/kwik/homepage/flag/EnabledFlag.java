/*
 * Flag whose isEnabled always returns true; FeatureFlag delegates here when AppConfig.isUVideo is
 * true.
 */
package com.dalrario.kwik.homepage.flag;

public class EnabledFlag {
    public boolean isEnabled() {
        return true;
    }
}
