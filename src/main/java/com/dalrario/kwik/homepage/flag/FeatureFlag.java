/*
 * Reports enabled exactly when AppConfig.isUVideo is true, by delegating to EnabledFlag or
 * DisabledFlag.
 */
package com.dalrario.kwik.homepage.flag;

import com.dalrario.kwik.AppConfig;

public class FeatureFlag {
    public boolean isEnabled() {
        return AppConfig.isUVideo ? new EnabledFlag().isEnabled() : new DisabledFlag().isEnabled();
    }
}
