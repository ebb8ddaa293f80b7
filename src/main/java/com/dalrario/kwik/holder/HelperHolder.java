/*
 * Final class without members, carrying no state or behavior.
 */
package com.dalrario.kwik.holder;

public final class HelperHolder {

}
