package com.dalrario.kwik.login.phone.country;

/**
 * Length bounds and the country name that a login step reads from its host.
 */
public interface LoginStepHost {
    int getMinLength();

    int getMaxLength();

    String getCountryName();
}
