package com.dalrario.kwik.login.phone.country;

/**
 * Adds the phone number on top of the account type, step and country code.
 */
public interface VerifyAccountHost extends LoginStepHost {
    String getPhone();

}
