/*
 * Empty response model with no fields or behavior.
 */
package com.dalrario.kwik.model.response;

public class CommonResponse {
}
