package com.dalrario.kwik.floating;

import android.view.View;

/**
 * Plain holder of the floating view, its visibility tracker and its window positioner.
 */
class FloatingWidgetHolder {
	public View view;
	public VisibilityTracker visibilityTracker;
	public WindowPositioner positioner;
}
