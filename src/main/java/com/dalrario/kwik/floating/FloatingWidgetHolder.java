package com.dalrario.kwik.floating;

import android.view.View;

/**
 * Plain holder; animator is a VisibilityTracker and tracker a WindowPositioner.
 */
class FloatingWidgetHolder {
	public View view;
	public VisibilityTracker animator;
	public WindowPositioner tracker;
}
