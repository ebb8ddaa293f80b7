/*
 * Empty model; the presenters shown read everything from DetailContext.
 */
package com.dalrario.kwik.message.detail.input;

public class DetailModel {
}
