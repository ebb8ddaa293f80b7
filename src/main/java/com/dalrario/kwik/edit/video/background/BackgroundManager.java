/*
 * Hosts the video background editing panel as a bottom-sheet fragment. A Builder fills in the
 * starting config, listener, editable flag and media editor before the fragment is shown.
 * createContentView then inflates the layout and binds a BackgroundPanelPresenter. Later,
 * onSheetReady hands that presenter a deep copy of the config along with a holder carrying a
 * shared event bus, this fragment, the activity, the listener and the editor. onDestroyView
 * destroys the presenter and clears the field.
 */
package com.dalrario.kwik.edit.video.background;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.edit.video.background.panel.BackgroundPanelPresenter;
import com.dalrario.kwik.edit.video.background.panel.holder.BackgroundPresenterHolder;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.event.MvpPresenter;

public class BackgroundManager extends BaseFragment2 {
	public interface BackgroundListener {
		void onConfirmed(BackgroundConfig config);

		void onCancelled(BackgroundConfig originalModel);
	}

	/**
	 * Builder writes straight into the one BackgroundManager it creates, so build returns that
	 * same instance each time, and setters called after build still change it.
	 */
	public static final class Builder {
		private final BackgroundManager manager = new BackgroundManager();

		public Builder(final BackgroundConfig model) {
			manager.model = model;
		}

		public Builder setListener(final BackgroundListener listener) {
			manager.listener = listener;
			return this;
		}

		public Builder setEditable(final boolean editable) {
			manager.editable = editable;
			return this;
		}

		public Builder setMediaEditor(final MediaEditor mediaEditor) {
			manager.mediaEditor = mediaEditor;
			return this;
		}
		public BackgroundManager build() {
			return manager;
		}
	}

	private BackgroundConfig model;

	private BackgroundListener listener;

	private boolean editable;

	private MediaEditor mediaEditor;

	private BackgroundPanelPresenter presenter;

	@Override
	protected boolean isSafeToShow() {
		return false;
	}

	@Override
	protected View getSheetView() {
		if (getView() == null) {
			return null;
		}
		return getView().findViewById(R.id.bottom_layout);
	}
	@Override
	protected View createContentView(final LayoutInflater inflater, final ViewGroup container) {
		final View view = inflater.inflate(R.layout.video_edit_background_fragment, container, false);
		// The editable flag is read here, so setEditable only takes effect if it is called before
		// the content view is created.
		presenter = new BackgroundPanelPresenter(editable);
		presenter.bind(view);

		return view;
	}

	@Override
	protected void onSheetReady() {
		super.onSheetReady();
		// The panel gets the object returned by deepCopy, not the model that was passed to the
		// Builder.
		final BackgroundConfig config = model.deepCopy();

		final BackgroundPresenterHolder holder = new BackgroundPresenterHolder();
		// A new event bus for each sheet: the presenters register handlers on it and post Index
		// and Marker events through it, which keeps tab highlights and the gesture view in step.
		holder.presenters = new MvpPresenter<>();
		holder.background = this;
		// The cast requires a VideoEditActivity host; any other activity throws ClassCastException
		// here.
		holder.activity = (VideoEditActivity)getActivity();
		holder.callback = listener;
		holder.mediaEdit = mediaEditor;

		presenter.setModel(config, holder);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The presenter is only assigned in createContentView, and this method sets it to null, so
		// the check covers a view that was never created or was destroyed twice.
		if (presenter != null) {
			presenter.destroy();
			presenter = null;
		}
	}
}
