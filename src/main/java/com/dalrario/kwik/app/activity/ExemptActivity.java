/*
 * Empty marker interface; it declares no methods.
 */
package com.dalrario.kwik.app.activity;

public interface ExemptActivity {
}
