/*
 * Unchecked exception type that carries no message or state of its own.
 */
package com.dalrario.kwik.login.sso.exception;

public class SSOCancelException extends RuntimeException {
}
