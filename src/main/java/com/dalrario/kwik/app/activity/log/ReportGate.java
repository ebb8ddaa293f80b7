package com.dalrario.kwik.app.activity.log;

/**
 * Implementers that do not override isEnabled count as enabled.
 */
public interface ReportGate {


    /**
     * Returns {@code true} by default.
     */
    default boolean isEnabled() {
        return true;
    }


}
