package com.dalrario.kwik.login.phone.country;

/**
 * Adds the dial code on top of the length bounds and country name.
 */
public interface VerifyAccountHost extends LoginStepHost {
    String getDialCode();

}
