package com.dalrario.kwik.login.phone.country;

/**
 * The account type, step and country code that a login step reads from its host.
 */
public interface LoginStepHost {
    int getAccountType();

    int getStep();

    String getCountryCode();
}
