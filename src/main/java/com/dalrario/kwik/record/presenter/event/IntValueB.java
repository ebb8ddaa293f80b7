/*
 * Immutable wrapper that carries one int, set once in the constructor.
 */
package com.dalrario.kwik.record.presenter.event;

public final class IntValueB
{
	public final int value;

	public IntValueB(int value) {
		this.value = value;
	}
}
