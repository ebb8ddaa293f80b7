package com.dalrario.kwik.record.presenter.event;

/**
 * Tells the record controls to show or hide; visibility is a View visibility constant.
 */
public final class VisibilityEvent
{
	public final int visibility;

	public VisibilityEvent(int visibility) {
		this.visibility = visibility;
	}
}
