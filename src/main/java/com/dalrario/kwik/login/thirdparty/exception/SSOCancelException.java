/*
 * Unchecked exception type with no fields or message of its own.
 */
package com.dalrario.kwik.login.thirdparty.exception;

public class SSOCancelException extends RuntimeException {
}
