/*
 * Immutable wrapper that carries one int, set once in the constructor.
 */
package com.dalrario.kwik.record.presenter.event;

public final class IntValueC
{
	public final int value;

	public IntValueC(int value) {
		this.value = value;
	}
}
