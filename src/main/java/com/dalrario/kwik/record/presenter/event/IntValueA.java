/*
 * Immutable wrapper that carries one int, set once in the constructor.
 */
package com.dalrario.kwik.record.presenter.event;

public final class IntValueA
{
	public final int value;

	public IntValueA(int value) {
		this.value = value;
	}
}
