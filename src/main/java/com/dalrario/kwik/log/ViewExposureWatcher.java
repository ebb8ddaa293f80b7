package com.dalrario.kwik.log;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onExposed only when the view goes from not visible to visible, never on each check while
 * it stays visible.
 */
public class ViewExposureWatcher extends RecyclerView.OnScrollListener
		implements ViewTreeObserver.OnGlobalLayoutListener,
		ViewTreeObserver.OnScrollChangedListener,
		ViewTreeObserver.OnWindowFocusChangeListener {
	private final View view;
	private RecyclerView recyclerView;
	private ViewExposureWatcher.VisibilityCallback callback;
	private boolean visible;
	private Rect visibleRect = new Rect();

	public ViewExposureWatcher(View view, RecyclerView recyclerView) {
		this.view = view;
		this.recyclerView = recyclerView;
	}

	public interface VisibilityCallback {
		void onExposed();
	}

	public void setCallback(ViewExposureWatcher.VisibilityCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onGlobalLayout() {
		checkVisibility();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		checkVisibility();
	}

	@Override
	public void onScrollChanged() {
		checkVisibility();
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// RecyclerView scrolls are checked only once scrolling has settled to idle.
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			checkVisibility();
		}
	}

	public void startTracking() {
		view.getViewTreeObserver().addOnGlobalLayoutListener(this);
		view.getViewTreeObserver().addOnWindowFocusChangeListener(this);
		view.getViewTreeObserver().addOnScrollChangedListener(this);
		if (recyclerView != null) {
			recyclerView.addOnScrollListener(this);
		}
		// Checks at once, so a view already on screen is reported without waiting for an event.
		checkVisibility();
	}

	/**
	 * The visible flag is kept, so restarting while the view is still visible does not report it
	 * again.
	 */
	public void stopTracking() {
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
		view.getViewTreeObserver().removeOnScrollChangedListener(this);
		if (recyclerView != null) {
			recyclerView.removeOnScrollListener(this);
		}
	}

	private void checkVisibility() {
		boolean oldVisible = visible;
		visible = isViewVisible();
		if (!oldVisible && visible && callback != null) {
			callback.onExposed();
		}
	}

	private boolean isViewVisible() {
		// Visible requires window focus, isShown, and a nonempty global visible rect.
		return view.hasWindowFocus() && view.isShown() && view.getGlobalVisibleRect(visibleRect);
	}
}
