/*
 * Image grid for one album. Images are loaded through MediaUtils.loadImages for the path in the
 * "key_path" argument. They are shown by an ImagePickAdapter that shares one
 * MediaSelectionDispatcher with this fragment; callers add selection listeners to it and switch
 * multi-select on it. Bottom padding grows by the selection panel height. Resume and pause post
 * PhotoPickedEvent with true and false for the host activity.
 */
package com.dalrario.kwik.mediapick;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.widget.CustomRecyclerView;
import com.dalrario.kwik.mediapick.adapter.ImagePickAdapter;
import com.dalrario.kwik.mediapick.event.PhotoPickedEvent;
import com.dalrario.kwik.mediapick.listener.MediaSelectionListener;
import com.dalrario.kwik.mediapick.loader.MediaListLoader;
import com.dalrario.kwik.mediapick.controller.MediaSelectionDispatcher;
import com.dalrario.kwik.model.Media;
import com.dalrario.kwik.util.MediaUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageList;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ImagePickFragment extends GridFragment<Media> {

  /**
   * This single instance goes to the adapter and also takes listeners and the multi-select flag,
   * tying all of them to this grid.
   */
  private MediaSelectionDispatcher presenter = new MediaSelectionDispatcher();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.image_pick_fragment, container, false);
  }

  @Override
  public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
    super.onViewCreated(fragmentView, savedInstanceState);

    CustomRecyclerView recycler = recyclerView;
    int bottom = ResourceUtils.getPixelSize(R.dimen.image_select_panel_height);
    // Adds to the existing bottom padding rather than replacing it; for example, 8px already
    // present plus a 120px panel gives 128px.
    recycler.setPadding(recycler.getPaddingLeft(), recycler.getPaddingTop(), recycler.getPaddingRight(),
        recycler.getPaddingBottom() + bottom);
  }

  @Override protected BaseRecyclerAdapter<Media> createAdapter() {
    return new ImagePickAdapter(presenter);
  }

  @Override protected PageList<?, Media> createPageLoader() {
    return new MediaListLoader() {
      @Override protected Observable<List<Media>> fetchMediaList() {
        // Read on each fetch rather than when the loader is built; missing arguments or a missing
        // key pass a null path.
        Bundle arguments = getArguments();
        String albumPath = arguments == null ? null : arguments.getString("key_path");
        return MediaUtils.loadImages(albumPath, null);
      }
    };
  }

  public void addSelectionListener(MediaSelectionListener listener) {
    presenter.addListener(listener);
  }

  public void setMultiSelect(boolean multiSelect) {
    // Sets the dispatcher's enabled field directly.
    presenter.enabled = multiSelect;
  }

  @Override public void onResume() {
    super.onResume();
    // Posted after super.onResume; onPause posts the same event with false.
    EventBus.getDefault().post(new PhotoPickedEvent(getActivity(), true));
  }

  @Override public void onPause() {
    super.onPause();
    EventBus.getDefault().post(new PhotoPickedEvent(getActivity(), false));
  }

  @Override public boolean hasSecondaryInterceptor() {
    return false;
  }
}
