package com.dalrario.kwik.record.presenter.event;

/**
 * State of the delete-segment button: 1 when armed by the first click, 2 once the last segment is
 * deleted.
 */
public final class DeleteStateEvent
{
	public final int state;

	public DeleteStateEvent(int state) {
		this.state = state;
	}
}
